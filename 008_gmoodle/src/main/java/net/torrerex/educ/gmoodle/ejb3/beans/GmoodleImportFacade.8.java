package net.torrerex.educ.gmoodle.ejb3.beans;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlCohortDAO;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlCohortMembersDAO;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlEnrolDAO;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlUserEnrolmentsDAO;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportErrorFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCohortFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCohortMembersFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlEnrolFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserEnrolmentsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleImportFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCohort;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCohortMembers;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlEnrol;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserEnrolments;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.sql.SQLPreparedStatement;

/**
 * Import facade that copies Moodle enrol, user_enrolments, cohort and cohort_members records into
 * the local store for one portal. Each table has a batch form that takes a JDBC Connection and a
 * per-record form that goes through the entity facades. operacao 10 updates if the portal already
 * has rows for that table and creates otherwise, 20 always creates, and 30 always updates. Any
 * other value does nothing and returns 0.
 */
@Stateless
public class GmoodleImportFacade implements GmoodleImportFacadeLocal, GmoodleImportFacadeRemote {

	private boolean deleteRecordWithoutKeyIntegrity;
	
	@EJB private GmoodleImportErrorFacadeLocal erro;
	
	@EJB private GmoodleMdlEnrolFacadeLocal enrol;
	@EJB private GmoodleMdlUserEnrolmentsFacadeLocal userEnrolments;
	@EJB private GmoodleMdlCohortFacadeLocal cohort;
	@EJB private GmoodleMdlCohortMembersFacadeLocal cohortMembers;
	
		
	/**
	 * Batch import of enrol rows through the DAO on conn. This method always closes conn, so the
	 * caller must not reuse it afterwards. If the batch throws, the error is logged and the whole
	 * list is replayed through the per-record enrol(list, portal, operacao).
	 */
	public int enrol(Connection conn, List<GmoodleMdlEnrol> list,GmoodlePortal portal, int operacao) throws Exception {
		int cont=0;
		boolean sqlPuro=true;
		SQLPreparedStatement ps=null;
		// Stays 0 in the batch path, so a batch failure is logged with record id 0, not the id of
		// the offending row.
		Long idRegistro=0L;
		int operacaoErr=10;//define a operação que vai ser salva no log de error
		if(operacao==10){
			try {
				// The whole list takes one branch, chosen by whether any enrol row exists for this
				// portal.
				boolean imported=enrol.existByPortal(portal.getId());
				if(imported){//ja foi importado antes
					// The error log then records the attempt as an update.
					operacaoErr=30;
					ps=new GmoodleMdlEnrolDAO().update(conn, list);
					cont=ps.getCont();
					// Rows the update could not apply are created instead, and their count is
					// added. For example, with 5 rows, 3 updated and 2 failed, those 2 are created
					// and cont becomes 5.
					if(ps.getRegUpdateFail().size()>0){
						ps=new GmoodleMdlEnrolDAO().create(conn,GmoodleMdlEnrolDAO.getListById(list,ps.getRegUpdateFail()));
						cont+=ps.getCont();
					}
				}else{//primeira vez que esta sendo importado
					ps=new GmoodleMdlEnrolDAO().create(conn, list);
					cont=ps.getCont();
				}
			} catch (Exception e) {
				// Marks the batch as failed so the per-record fallback below runs.
				sqlPuro=false;
				e.printStackTrace();
				// A failure while writing the error log is only printed, so it never aborts the
				// import.
				try {
					erro.create("enrol", portal.getId(),idRegistro,operacaoErr,e);//grava registro de erro
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}finally{
				// Exceptions thrown while closing here leave the method, and the fallback below is
				// then skipped.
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
			
		// The fallback count replaces cont rather than adding to it. This holds even if part of
		// the batch was written before the failure.
		if(!sqlPuro){
			cont=enrol(list,portal, operacao);
		}
		return cont;
	}
	
	/**
	 * Per-record import of user_enrolments. Each row is saved on its own, so one bad row is logged
	 * and skipped while the rest continue. Returns the number saved. A null list saves nothing and
	 * returns 0.
	 */
	public int userEnrolments(List<GmoodleMdlUserEnrolments> list, GmoodlePortal portal, int operacao) throws Exception{
		int cont=0;
		Long idRegistro=null;
		int operacaoErr=10;//define a operação que vai ser salva no log de error
		if(operacao==10){
			if(list!=null){
				// Unlike the batch path, a row that fails to update here is only logged and is not
				// created.
				boolean imported=userEnrolments.existByPortal(portal.getId());
				if(imported){//ja foi importado antes
					operacaoErr=30;
				}
				for(int i=0;i<list.size();i++){
					try {
						GmoodleMdlUserEnrolments o=list.get(i);
						// Taken before the setters so that the error entry names this row.
						idRegistro=o.getIdEnrolments();
						// These setters change the caller's objects. The backup time is set
						// separately for each row.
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
				
		// This line is reached only for a null list or an unrecognised operacao, and cont is then
		// 0.
		return cont;
	}
	
	/**
	 * Batch form for user_enrolments, following the same rules as enrol(conn, ...). It closes conn
	 * and falls back to the per-record method on failure.
	 */
	public int userEnrolments(Connection conn,List<GmoodleMdlUserEnrolments> list, GmoodlePortal portal, int operacao) throws Exception{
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
			// The per-record count replaces any partial batch count.
			cont=userEnrolments(list, portal, operacao);
		}
		return cont;
	}
	
	
	/**
	 * Per-record import of cohort, following the same rules as userEnrolments(list, ...). Each
	 * failed row is logged and skipped, and only saved rows are counted.
	 */
	public int cohort(List<GmoodleMdlCohort> list, GmoodlePortal portal, int operacao) throws Exception{
		int cont=0;
		Long idRegistro=null;
		int operacaoErr=10;//define a operação que vai ser salva no log de error
		if(operacao==10){
			if(list!=null){
				// A portal that already has cohort rows gets update-only for every row here.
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
	
	/**
	 * Batch form for cohort, following the same rules as enrol(conn, ...). It closes conn and
	 * falls back to the per-record method on failure.
	 */
	public int cohort(Connection conn,List<GmoodleMdlCohort> list, GmoodlePortal portal, int operacao) throws Exception{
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
					// Rows whose update failed are created, and their count is added.
					if(ps.getRegUpdateFail().size()>0){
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
			// The per-record count replaces any partial batch count.
			cont=cohort(list, portal, operacao);
		}
		return cont;
	}
	
	/**
	 * Per-record import of cohort_members, following the same rules as userEnrolments(list, ...).
	 * Each failed row is logged and skipped, and only saved rows are counted.
	 */
	public int cohortMembers(List<GmoodleMdlCohortMembers> list, GmoodlePortal portal, int operacao) throws Exception{
		int cont=0;
		Long idRegistro=null;
		int operacaoErr=10;//define a operação que vai ser salva no log de error
		if(operacao==10){
			if(list!=null){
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
	
	/**
	 * Batch form for cohort_members, following the same rules as enrol(conn, ...). It closes conn
	 * and falls back to the per-record method on failure.
	 */
	public int cohortMembers(Connection conn,List<GmoodleMdlCohortMembers> list, GmoodlePortal portal, int operacao) throws Exception{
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
					// Rows whose update failed are created, and their count is added.
					if(ps.getRegUpdateFail().size()>0){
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
			// The per-record count replaces any partial batch count.
			cont=cohortMembers(list, portal, operacao);
		}
		return cont;
	}
	
	
	public boolean isDeleteRecordWithoutKeyIntegrity() {
		return deleteRecordWithoutKeyIntegrity;
	}

	public void setDeleteRecordWithoutKeyIntegrity(
			boolean deleteRecordWithoutKeyIntegrity) {
		this.deleteRecordWithoutKeyIntegrity = deleteRecordWithoutKeyIntegrity;
	}
	
}
