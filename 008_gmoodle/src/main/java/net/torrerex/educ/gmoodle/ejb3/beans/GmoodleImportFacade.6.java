package net.torrerex.educ.gmoodle.ejb3.beans;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlConfigDAO;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlGradeLettersDAO;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlRoleDAO;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlScaleDAO;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportErrorFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlConfigFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeLettersFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlRoleFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlScaleFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleImportFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlConfig;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeLetters;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRole;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlScale;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.sql.SQLPreparedStatement;

/*
 * Imports the Moodle records of a portal, either through the entity facades
 * (list mode) or through plain SQL on a connection, recording failed rows.
 */
@Stateless
public class GmoodleImportFacade implements GmoodleImportFacadeLocal, GmoodleImportFacadeRemote {

	@EJB
	private GmoodleImportErrorFacadeLocal  erro;
	@EJB
	private GmoodleMdlRoleFacadeLocal  role;
	@EJB
	private GmoodleMdlScaleFacadeLocal  scale;
	@EJB
	private GmoodleMdlConfigFacadeLocal  config;
	@EJB
	private GmoodleMdlGradeLettersFacadeLocal  gradeLetters;

	
	
	/**
	 * List mode: operacao 10 creates or updates depending on whether the portal already has roles,
	 * 20 creates and 30 updates. Any other code, or a null list, returns 0. Rows are handled one
	 * by one; a failed row is logged and skipped, and the result counts only rows that succeeded.
	 */
	@Override
	public int role(List<GmoodleMdlRole> list, GmoodlePortal portal, int operacao) throws Exception {
		int cont = 0;
		Long idRegistro = null;
		// This is the code stored with failed rows. In operation 10 it becomes 30 when the portal
		// was already imported, so the log shows an update.
		int operacaoErr = 10;

		// portais anteriores a 1.7 sempre usam a operacao 10
		if(ChaveTree.getOrdem(portal.getVersao()) < ChaveTree.getOrdem("1.7")){
			operacao = 10;
		}


		if(operacao == 10){
			if(list!=null){

				// Existence is checked once for the portal, before the loop, so every row takes
				// the same path. Unlike SQL mode, a row whose update fails is only logged, not
				// inserted.
				boolean imported =  role.existByPortal(portal.getId());
				if(imported)operacaoErr = 30;
				for (int i = 0; i < list.size(); i++) {
					try {
						GmoodleMdlRole o = list.get(i);
						idRegistro=o.getIdRole();
						// Each row gets the current time as its backup time, also when it is
						// written as an update.
						o.setTimebackup(new Date());
						if(imported)role.updateForImport(o);
						else role.createForImport(o);
						cont++;
					} catch (Exception e) {
						// A failure while logging the error is only printed, so one bad row never
						// stops the rest of the list.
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
						// Operations 20 and 30 bind every row to this portal; operation 10 keeps
						// whatever portal the rows already carry.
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

	/**
	 * SQL mode uses the same operation codes, run as a batch over conn through the DAO. The
	 * connection is closed only when operacao is 10, 20 or 30; any other code returns 0 without
	 * touching it.
	 */
	@Override
	public int role(Connection conn, List<GmoodleMdlRole> list, GmoodlePortal portal, int operacao) throws Exception {
		int cont = 0;
		boolean sqlPuro = true;
		SQLPreparedStatement ps = null;

		// This is never set from a row, because a batch failure is not tied to one record; error
		// records written in SQL mode carry id 0.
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
				if(!imported){
					ps= new GmoodleMdlRoleDAO().create(conn, list);
					cont=ps.getCont();
				}else{
					// An existing portal is updated first. Ids whose update failed come back in
					// getRegUpdateFail and are inserted in a second pass, so cont is the sum of
					// both passes. Example: 10 rows, 7 updated and 3 failed, gives 7 + 3 = 10 when
					// all three inserts succeed.
					ps= new GmoodleMdlRoleDAO().update(conn, list);
					cont=ps.getCont();
					if(ps.getRegUpdateFail().size()>0){
						ps= new GmoodleMdlRoleDAO().create(conn,  GmoodleMdlRoleDAO.getListById(list, ps.getRegUpdateFail()));
						cont=cont + ps.getCont();
					}
				}
			} catch (Exception e) {
				// Any SQL failure sends the whole batch to list mode after the finally block, with
				// the same operacao. The retry sends every row again through the facades, not only
				// the failed ones, and its count replaces cont.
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
				// The connection is closed here whether or not the SQL worked. The list-mode retry
				// goes through the facades and does not need it, so callers must not reuse conn
				// after this call.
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

	/**
	 * This follows the same contract as role in list mode but has no version check, so operacao is
	 * used as given.
	 */
	@Override
	public int scale(List<GmoodleMdlScale> list,GmoodlePortal portal, int operacao) throws Exception {
		int cont = 0;
		Long idRegistro = null;
		int operacaoErr = 10;

		if(operacao == 10){
			if(list!=null){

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

	/**
	 * This follows the same contract as role in SQL mode but has no version check before choosing
	 * the operation.
	 */
	@Override
	public int scale(Connection conn, List<GmoodleMdlScale> list, GmoodlePortal portal, int operacao) throws Exception {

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
					// Only ids whose update failed are collected and inserted, so rows that were
					// updated are not written twice.
					if(ps.getRegUpdateFail().size()>0){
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

	/**
	 * This is list mode for config, with the same operation codes as role and no version check;
	 * failed rows are logged under "config".
	 */
	@Override
	public int config(List<GmoodleMdlConfig> list, GmoodlePortal portal, int operacao) throws Exception {
		int cont = 0;
		Long idRegistro = null;
		int operacaoErr = 10;

		if(operacao == 10){
			if(list!=null){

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

	/**
	 * This is SQL mode for config; a batch failure falls back to list mode with the same operacao.
	 */
	@Override
	public int config(Connection conn, List<GmoodleMdlConfig> list, GmoodlePortal portal, int operacao) throws Exception {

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
					// Only ids whose update failed are collected and inserted, so rows that were
					// updated are not written twice.
					if(ps.getRegUpdateFail().size()>0){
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

	/**
	 * This is list mode for grade letters; failed rows are logged under "grade_letters".
	 */
	@Override
	public int gradeLetters(List<GmoodleMdlGradeLetters> list, GmoodlePortal portal, int operacao) throws Exception {
		int cont = 0;
		Long idRegistro = null;
		int operacaoErr = 10;

		// Operation 30 also takes this branch: rows are updated when the portal already has grade
		// letters and created otherwise.
		if((operacao == 10) || (operacao == 30)){
			if(list!=null){

				boolean imported =  gradeLetters.existByPortal(portal.getId());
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

	/**
	 * This is SQL mode for grade letters. Only portals with no grade letters yet are inserted as a
	 * batch; portals already imported go row by row through the facade.
	 */
	@Override
	public int gradeLetters(Connection conn, List<GmoodleMdlGradeLetters> list, GmoodlePortal portal, int operacao) throws Exception {

		int cont = 0;
		boolean sqlPuro = true;
		SQLPreparedStatement ps = null;

		Long idRegistro = 0l;
		int operacaoErr = 10;

		// Operation 30 also takes this branch, so it follows the same create-or-update choice as
		// 10.
		if((operacao == 10) || (operacao == 30)){

			try {
				boolean imported =  gradeLetters.existByPortal(portal.getId());
				// When the portal already has grade letters, SQL mode hands the whole list to list
				// mode instead of doing a DAO update. ps stays null, so only conn is closed.
				if(imported){
					operacaoErr = 30;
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
		return cont;
	}

}
