package net.torrerex.educ.gmoodle.ejb3.beans;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlUserInfoCategoryDAO;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlUserInfoDataDAO;
import net.torrerex.educ.gmoodle.dao.GmoodleMdlUserInfoFieldDAO;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportErrorFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlEnrolFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserInfoCategoryFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserInfoDataFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserInfoFieldFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleImportFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlEnrol;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserInfoCategory;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserInfoData;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserInfoField;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.sql.SQLPreparedStatement;

/**
 * Stateless bean that writes imported user_info_category, user_info_field, user_info_data and
 * enrol records for one portal. Operation codes are 10 (update if the portal already has rows,
 * else create), 20 (create) and 30 (update).
 */
@Stateless
public class GmoodleImportFacade implements GmoodleImportFacadeLocal, GmoodleImportFacadeRemote {
	@EJB
	private GmoodleImportErrorFacadeLocal erro;
	@EJB
	private GmoodleMdlUserInfoCategoryFacadeLocal userInfoCategory;
	@EJB
	private GmoodleMdlUserInfoFieldFacadeLocal userInfoField;
	@EJB
	private GmoodleMdlUserInfoDataFacadeLocal userInfoData;
	@EJB
	private GmoodleMdlEnrolFacadeLocal enrol;
	
	
	/**
	 * Per-record path. Each record is written on its own, so one failure is logged and skipped
	 * without stopping the rest. Returns how many records were written. A null list or any code
	 * other than 10, 20 or 30 returns 0.
	 */
	public int userInfoCategory(List<GmoodleMdlUserInfoCategory> list, GmoodlePortal portal, int operacao) throws Exception {
		int cont = 0;
		
		Long idRegistro = null;
		int operacaoErr = 10;
		
		if(operacao == 10){
			if(list != null){
				// Checked once for the whole list. In mode 10 every record is either updated or
				// created. A record that fails to update is logged and is not created here.
				boolean imported = userInfoCategory.existByPortal(portal.getId());
				if(imported){
					// The error code follows the operation actually attempted: 30 when updating
					// existing rows, 10 when creating.
					operacaoErr = 30;
				}
				for(int i = 0 ; i < list.size() ; i++){
					try {
						GmoodleMdlUserInfoCategory o = list.get(i);
						// The id is read before the writes so that a failure is logged against
						// this record.
						idRegistro = o.getIdCategory();
						// In mode 10 the portal is not set on the record here, unlike modes 20 and
						// 30. The record keeps whatever portal it already carries.
						o.setTimebackup(new Date());
						if(imported)
							userInfoCategory.updateForImport(o);
						else
							userInfoCategory.createForImport(o);
						cont++;
					} catch (Exception e) {
						// Error logging has its own try so that a failure to log neither stops the
						// loop nor escapes the method.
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
		// Batch path: writes the whole list through the DAO on conn. For codes 10, 20 and 30 the
		// connection is always closed before returning, so callers must not reuse it. Any other
		// code returns 0 without touching conn.
		int cont = 0;
		boolean sqlPuro = true;
		SQLPreparedStatement ps =  null;
		// Batch failures are logged with record id 0, because a failure here is not tied to a
		// single record.
		Long idRegistro = Long.valueOf(0L);
		int operacaoErr = 10;
		
		if(operacao == 10){
			try {
				boolean imported = userInfoCategory.existByPortal(portal.getId());
				if(imported){
					operacaoErr = 30;
					ps = new GmoodleMdlUserInfoCategoryDAO().update(conn, list);
					cont = ps.getCont();
					// Records whose update failed are then created. For example, with 5 records, 3
					// updated and 2 ids in getRegUpdateFail, those 2 are created and cont is 3 + 2
					// = 5.
					if(ps.getRegUpdateFail().size() > 0) {// Agora faza de fato a criacao dos registros que nao foi feito o update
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
				// Runs on success and on failure. The fallback below goes through the entity
				// facades and not conn, so closing conn first does not affect it.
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
		// On any batch failure the whole list is reprocessed record by record with the same code.
		// Its count replaces cont, including records the batch may already have written.
		if(!sqlPuro)
			cont = this.userInfoCategory(list, portal, operacao);
		return cont;
	}

	
	
	/**
	 * Same contract as the per-record userInfoCategory, applied to user_info_field records keyed
	 * by getIdField.
	 */
	public int userInfoField(List<GmoodleMdlUserInfoField> list, GmoodlePortal portal, int operacao) throws Exception {
		int cont = 0;
		
		Long idRegistro = null;
		int operacaoErr = 10;
		
		if(operacao == 10){
			if(list != null){
				// One check for the whole list, so mode 10 either updates every record or creates
				// every record.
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
						// Logged in its own try so the loop continues even if recording the error
						// fails.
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
		// Same contract as the batch userInfoCategory: closes conn for codes 10, 20 and 30, and
		// falls back to the per-record path on failure.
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
					// Records the DAO could not update are created in a second pass. Their count
					// is added to cont.
					if(ps.getRegUpdateFail().size() > 0) {// Agora faza de fato a criacao dos registros que nao foi feito o update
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
		// The fallback count replaces cont and covers the whole list.
		if(!sqlPuro)
			cont = this.userInfoField(list, portal, operacao);
		return cont;
	}

	
	
	/**
	 * Same contract as the per-record userInfoCategory, applied to user_info_data records keyed by
	 * getIdData.
	 */
	public int userInfoData(List<GmoodleMdlUserInfoData> list, GmoodlePortal portal, int operacao) throws Exception {
		int cont = 0;
		
		Long idRegistro = null;
		int operacaoErr = 10;
		
		if(operacao == 10){
			if(list != null){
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
						// Logged in its own try so the loop continues even if recording the error
						// fails.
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
		// Same contract as the batch userInfoCategory: closes conn for codes 10, 20 and 30, and
		// falls back to the per-record path on failure.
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
					// Records the DAO could not update are created in a second pass. Their count
					// is added to cont.
					if(ps.getRegUpdateFail().size() > 0) {// Agora faza de fato a criacao dos registros que nao foi feito o update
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
		// The fallback count replaces cont and covers the whole list.
		if(!sqlPuro)
			cont = this.userInfoData(list, portal, operacao);
		return cont;
	}

	
	
	/**
	 * Enrol records have only the per-record path. Return values and error handling are the same
	 * as for userInfoCategory.
	 */
	public int enrol(List<GmoodleMdlEnrol> list, GmoodlePortal portal, int operacao) throws Exception {
		int cont = 0;
		
		Long idRegistro = null;
		int operacaoErr = 10;
		
		if(operacao == 10){
			if(list != null){
				boolean imported = enrol.existByPortal(portal.getId());
				if(imported){
					operacaoErr = 30;
				}
				for(int i = 0 ; i < list.size() ; i++){
					try {
						GmoodleMdlEnrol o = list.get(i);
						idRegistro = o.getIdEnrol();
						o.setTimebackup(new Date());
						// Unlike the user info methods, mode 10 here sets the portal on every
						// record before writing.
						o.setIdPortal(portal);
						if(imported)
							enrol.updateForImport(o);
						else
							enrol.createForImport(o);
						cont++;
					} catch (Exception e) {
						try {
							// Logged in its own try so the loop continues even if recording the
							// error fails.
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

}
