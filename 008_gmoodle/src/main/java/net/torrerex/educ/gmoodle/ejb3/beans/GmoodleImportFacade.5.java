package net.torrerex.educ.gmoodle.ejb3.beans;

import java.sql.Connection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlGradeGradesDAO;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlLogDAO;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlRoleAssignmentsDAO;
import net.torrerex.educ.gmoodle.dao.GmoodleMencaoDAO;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportErrorFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeGradesFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlLogFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlRoleAssignmentsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleImportFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeGrades;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlLog;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments;
import net.torrerex.educ.gmoodle.entity.GmoodleMencao;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.entity.GmoodleRoleAssignmentStatus;
import net.torrerex.sql.SQLPreparedStatement;

/**
 * Stateless bean that copies Moodle grade, log and role assignment records into local tables for a
 * portal. Each table can be written either through batch SQL or through the entity manager, and
 * failures are recorded through the import error facade.
 */
@Stateless
public class GmoodleImportFacade implements GmoodleImportFacadeLocal, GmoodleImportFacadeRemote{

	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private GmoodleImportErrorFacadeLocal erro;
	
	@EJB
	private GmoodleMdlGradeGradesFacadeLocal gradeGrades;
	
	@EJB
	private GmoodleMdlLogFacadeLocal log;
	
	@EJB
	private GmoodleMdlRoleAssignmentsFacadeLocal roleAssignments;
	
	
	

	/**
	 * Imports Moodle grade records for a portal through the entity manager. Operacao 10 inserts or
	 * updates depending on existing data, 20 always inserts and 30 always updates. Returns the
	 * number of records stored.
	 */
	@Override
	public int gradeGrades(List<GmoodleMdlGradeGrades> list, GmoodlePortal portal, int operacao) throws Exception {
		int cont = 0;
		Long idRegistro = null;
		// The error operation code starts as 10 and becomes 30 once the portal is known to hold
		// data, so the error log shows whether an insert or an update failed.
		int operacaoErr = 10;
		
		//import
		if(operacao == 10){
			// This check runs once per batch. If the portal already has grade rows, every record
			// in the list goes through update rather than insert.
			boolean imported = gradeGrades.existByPortal(portal.getId());
			if(imported){
				operacaoErr = 30;//update
			}
			if(list!= null){
				for (int i = 0; i < list.size(); i++) {
					// Each record has its own try block, so one failure is logged and the loop
					// moves on. cont counts only the records that succeeded.
					try {
						GmoodleMdlGradeGrades o = list.get(i);
						// The id is read before the persistence call, so a failure is logged
						// against this record and not the previous one.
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
						// The error log call is wrapped separately, so a failure while logging
						// cannot stop the batch.
						try {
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
		
		// A null list, or an operacao other than 10, 20 or 30, returns 0 without touching the
		// data.
		return cont;
	}
	
	@Override
	public int gradeGrades(Connection conn, List<GmoodleMdlGradeGrades> list, GmoodlePortal portal, int operacao) throws Exception {
		int cont = 0;
		boolean sqlPuro = true;
		SQLPreparedStatement ps = null;
		// The batch SQL path has no single failing record, so errors are logged with id 0.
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
					
					// Records the update could not apply are inserted instead, so cont is updates
					// plus inserts. For example, 8 updated and 2 inserted gives 10.
					if(ps.getRegUpdateFail().size()>0){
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
				// This method closes the caller's connection for operacao 10, 20 and 30, whether
				// the step succeeds or fails. For any other operacao value, conn is returned still
				// open and 0 is returned.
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
			// By this point the finally block has closed conn, so the fallback uses only the
			// entity manager. It re-runs the whole list, and its count replaces any partial SQL
			// count.
			cont = this.gradeGrades(list, portal, operacao);
		}
		
		return cont;
	}
	
	/**
	 * Fills in automatic mentions for one entity and portal. It matches the students due for a
	 * mention against the entity's mention list and their final course grades, then returns how
	 * many assignments were updated.
	 */
	@Override
	public int updateMention(Long entity, Long idPortal) {
		int cont = 0;
		
		GmoodleMdlRoleAssignmentsDAO raDao = new GmoodleMdlRoleAssignmentsDAO(em);
		
		GmoodleMencaoDAO mencaoDao = new GmoodleMencaoDAO(em);
		
		GmoodleMdlGradeGradesDAO gradeDao = new GmoodleMdlGradeGradesDAO(em);
		
		List<GmoodleMdlRoleAssignments> students =  raDao.getStudentAutomaticLaunchMention(entity, idPortal);
		
		List<GmoodleMencao> listMention = mencaoDao.getAll(entity);
		
		Map<String, Double[]> grade = gradeDao.getFinalGradeCourseAutomaticMentionLaunch(entity, idPortal);
		
		cont  = raDao.updateMentionAutomatic(students, listMention, grade);
		
		return cont;
	}

	/**
	 * Only operacao 10 and 20 are handled for log records. Any other value returns 0.
	 */
	@Override
	public int log(List<GmoodleMdlLog> list,  GmoodlePortal portal, int operacao) throws Exception{
		int cont = 0;
		Long idRegistro = null;
		int operacaoErr = 10;
		
		//import
		if(operacao == 10){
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
					
					// The log DAO needs the portal version, so every SQL call on this table passes
					// it.
					ps = new GmoodleMdlLogDAO().update(conn, list, portal.getVersao());
					cont =ps.getCont();
					
					if(ps.getRegUpdateFail().size()>0){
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
			cont = this.log(list, portal, operacao);
		}
		
		return cont;	
		
	}
	
	
	@Override
	public int roleAssignments(List<GmoodleMdlRoleAssignments> list, GmoodlePortal portal, int operacao, Long defaultAtiveStatus) throws Exception {
		int cont = 0;
		Long idRegistro = null;
		
		int operacaoErr = 10;
		
		//import
		if(operacao == 10){
			if(list!= null){	
				
				// The existence check sits inside the null check, so a null list never queries the
				// portal.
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
						o.setMdlAllowed(true);
						if(imported){
							roleAssignments.updateForImport(o);
						}else{
							// Only newly inserted assignments get defaultAtiveStatus. Updated ones
							// keep whatever status they already have.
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
						// The error id is the user id's digits followed by the course id's digits.
						// For example, user 12 and course 345 give 12345.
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
						ps = new GmoodleMdlRoleAssignmentsDAO(em)
							.create(conn, GmoodleMdlRoleAssignmentsDAO.getListById(list,ps.getRegUpdateFail()), 
									defaultAtiveStatus,
									this.isDeleteRecordWithoutKeyIntegrity());
					
						cont = cont + ps.getCont();
					}
					
				}else{
					// The role assignment DAO is built with the entity manager and receives
					// defaultAtiveStatus, so SQL inserts get the same initial status as the
					// entity-manager path.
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
			// Operacao 40 exists only in the entity-manager overload. Here it skips every branch,
			// returns 0 and leaves conn open.
			cont = this.roleAssignments(list, portal, operacao, defaultAtiveStatus);
		}
		
		return cont;
	}

}
