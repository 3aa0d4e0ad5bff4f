/*
 * Stateless EJB that persists, queries and bulk-updates GmoodleMdlLog records. Basic CRUD and
 * createForImport use the injected EntityManager directly. Nearly every other method builds a new
 * GmoodleMdlLogDAO over that same EntityManager and returns its result unchanged; overloads differ
 * by whether they take a GmoodlePortal, a caller-owned Statement or Connection, or a
 * GMoodleHttpSyncDTO. For import, callers can count and page with findCountRemoteForImport and
 * findRemoteForImport, then pass each record to createForImport, which commits it in its own
 * transaction. The batch update methods that take a Connection try one DAO statement first, fall
 * back to per-record updates on any exception, and always close the connection.
 */
package net.torrerex.educ.gmoodle.ejb3.beans;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.educ.gmoodle.dao.GmoodleMdlLogDAO;
import net.torrerex.educ.gmoodle.dto.GmoodleFluxoCountDTO;
import net.torrerex.educ.gmoodle.dto.GmoodleFluxoItemDTO;
import net.torrerex.educ.gmoodle.dto.GmoodleItemDTO;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlLogDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodlePeriodDTO;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlLogFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlLogFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlLog;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.sql.SQLPreparedStatement;
import net.torrerex.util.data.PeriodoPadrao;

@Stateless
public class GmoodleMdlLogFacade implements GmoodleMdlLogFacadeLocal, GmoodleMdlLogFacadeRemote{
	/**
	 * Container-managed persistence context shared by the CRUD methods and by every DAO built in
	 * getDao, so DAO work runs in the same persistence context as the calling bean method.
	 */
	@PersistenceContext
	private EntityManager em;
	
	public void create(GmoodleMdlLog gmoodleMdlLog){
		// The id is the decimal text of the portal's id followed by idLog, so portal 3 and idLog
		// 1205 give 31205. getIdPortal() must be non-null. A null idLog appends "null", and more
		// than 19 digits exceed the Long range; in both cases new Long throws
		// NumberFormatException and nothing is persisted.
		gmoodleMdlLog.setId(new Long(""+gmoodleMdlLog.getIdPortal().getId()+gmoodleMdlLog.getIdLog()));
		em.persist(gmoodleMdlLog);
	}

	public void edit(GmoodleMdlLog gmoodleMdlLog) {
		em.merge(gmoodleMdlLog);
	}

	public void remove(GmoodleMdlLog gmoodleMdlLog){
		// em.remove only accepts a managed instance, so a detached entity is first merged and the
		// managed copy returned by merge is removed.
		em.remove(em.merge(gmoodleMdlLog));
	}

	public GmoodleMdlLog find(Object id) {
		return em.find(GmoodleMdlLog.class, id);
	}

	@SuppressWarnings("unchecked")
	public List<GmoodleMdlLog> findAll() {
		// Loads every row with no filter or paging, so the result grows with the whole table.
		return em.createQuery("select object(o) from GmoodleMdlLog as o").getResultList();
	}
	
	public Long getMaxMdlId(Long idPortal){
		return getDao().getMaxMdlId(idPortal);
	}
	
	public List<GmoodleMdlLog> findRemote(GmoodlePortal portal)throws Exception{
		return getDao().findRemote(portal);
	}
	
	public List<GmoodleMdlLog> findRemoteByIdCourse(GmoodlePortal portal,Long idCurso)throws Exception{
		return getDao().findRemoteByIdCourse(portal, idCurso);
	}		

	public List<GmoodleMdlLog> findRemoteByIdUser(GmoodlePortal portal,Long idUsuario)throws Exception{
		return getDao().findRemoteByIdUser(portal, idUsuario);
	}	
	
	public List<GmoodleMdlLog> findRemoteByIdCourseAndIdUser(GmoodlePortal portal, Long idCurso, Long idUsuario)throws Exception{
		return getDao().findRemoteByIdCourseAndIdUser(portal, idCurso, idUsuario);
	}
	
	public List<GmoodleMdlLog> findByUserSystem(Long idUserSis){
		return getDao().findByUserSystem(idUserSis);
	}
	
	/**
	 * The Statement is passed through untouched; this facade neither opens nor closes it, so the
	 * caller owns its lifecycle.
	 */
	public Long findCountRemoteForImport(Statement stm,GmoodlePortal portal, int operacao, Long filtroOperacao)throws Exception{
		return getDao().findCountRemoteForImport(stm, portal, operacao, filtroOperacao);
	}	

	/**
	 * The paging values go to the DAO as they are; pair this with findCountRemoteForImport using
	 * the same portal, operacao and filtroOperacao so the count and the pages describe the same
	 * set.
	 */
	public List<GmoodleMdlLog> findRemoteForImport(Statement stm,GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY)throws Exception{
		return getDao().findRemoteForImport(stm, portal, operacao, filtroOperacao, paginarX, paginarY);
	}	
	
	
	public List<GmoodleMdlLog> search(GmoodleMdlLogDTOP pesq){
		return getDao().search(pesq);
	}

	
	public Long searchCount(GmoodleMdlLogDTOP pesq){
		return getDao().searchCount(pesq);
	}
	
	public Date getFirstAccess(GmoodleMdlLogDTOP pesq){
		return getDao().getFirstAccess(pesq);
	}
	
	public Date getLastAccess(GmoodleMdlLogDTOP pesq){
		return getDao().getLastAccess(pesq);
	}	
	
	
	public List<GmoodleMdlLog> searchRemote(Statement stm,GmoodlePortal portal,GmoodleMdlLogDTOP pesq) throws Exception{
		return getDao().searchRemote(stm, portal, pesq);
	}

	public List<GmoodleMdlLog> searchRemote(GmoodlePortal portal,GmoodleMdlLogDTOP pesq) throws Exception{
		return getDao().searchRemote(portal, pesq);
	}
	
	public Long searchCountRemote(Statement stm,GmoodlePortal portal, GmoodleMdlLogDTOP pesq) throws Exception{
		return getDao().searchCountRemote(stm, portal, pesq);
	}

	public Date getFirstAccessRemote(Statement stm,GmoodlePortal portal, GmoodleMdlLogDTOP pesq) throws Exception{
		return getDao().getFirstAccessRemote(stm, portal, pesq);
	}

	public Date getLastAccessRemote(Statement stm,GmoodlePortal portal, GmoodleMdlLogDTOP pesq) throws Exception{
		return getDao().getLastAccessRemote(stm, portal, pesq);
	}
	
	public Long searchCountRemote(GmoodlePortal portal, GmoodleMdlLogDTOP pesq) throws Exception{
		return getDao().searchCountRemote(portal, pesq);
	}

	public List<GmoodleItemDTO> searchByItem(GmoodleMdlLogDTOP pesq, int item){
		return getDao().searchByItem(pesq, item);
	}
	
	public Long searchCountByItem(GmoodleMdlLogDTOP pesq, int item){
		return getDao().searchCountByItem(pesq, item);
	}
	
	public List<GmoodleItemDTO> searchRemoteByItem(GmoodlePortal portal, GmoodleMdlLogDTOP pesq, int item)throws Exception{
		return getDao().searchRemoteByItem(portal, pesq, item);
	}

	public List<GmoodleItemDTO> searchRemoteByItem(Statement stm,GmoodlePortal portal, GmoodleMdlLogDTOP pesq, int item)throws Exception{
		return getDao().searchRemoteByItem(stm, portal, pesq, item);
	}
	
	public Long searchCountRemoteByItem(GmoodlePortal portal, GmoodleMdlLogDTOP pesq, int item)throws Exception{
		return getDao().searchCountRemoteByItem(portal, pesq, item);
	}

	public Long searchCountRemoteByItem(Statement stm,GmoodlePortal portal, GmoodleMdlLogDTOP pesq, int item)throws Exception{
		return getDao().searchCountRemoteByItem(portal, pesq, item);
	}
	
	
	public List<GmoodleItemDTO> searchByItemId(GmoodleMdlLogDTOP pesq,int item){
		return getDao().searchByItemId(pesq, item);
	}
	
	public List<GmoodleItemDTO> searchRemoteByItemId(GmoodlePortal portal, GmoodleMdlLogDTOP pesq, int item)throws Exception{
		return getDao().searchRemoteByItemId(portal, pesq, item);
	}

	public List<GmoodleItemDTO> searchRemoteByItemId(Statement stm, GmoodlePortal portal, GmoodleMdlLogDTOP pesq, int item)throws Exception{
		return getDao().searchRemoteByItemId(stm, portal, pesq, item);
	}
	
	public List<GmoodleFluxoItemDTO> searchByItemId(GmoodleMdlLogDTOP pesq,int item, int periodo){
		return getDao().searchByItemId(pesq, item, periodo);
	}
	
	public List<GmoodleFluxoItemDTO> searchRemoteByItemId(GmoodlePortal portal, GmoodleMdlLogDTOP pesq, int item, int periodo)throws Exception{
		return getDao().searchRemoteByItemId(portal, pesq, item, periodo);
	}

	public List<GmoodleFluxoItemDTO> searchRemoteByItemId(Statement stm, GmoodlePortal portal, GmoodleMdlLogDTOP pesq, int item, int periodo)throws Exception{
		return getDao().searchRemoteByItemId(stm, portal, pesq, item, periodo);
	}
	
	
	public List<GmoodleFluxoCountDTO> searchCountFluxo(GmoodleMdlLogDTOP pesq,int periodo) throws Exception{
		return getDao().searchCountFluxo(pesq, periodo);
	}
	
	public List<GmoodleFluxoCountDTO> searchCountRemoteFluxo(Statement stm,GmoodlePortal portal, GmoodleMdlLogDTOP pesq, int periodo)throws Exception{
		return getDao().searchCountRemoteFluxo(stm,portal, pesq, periodo);
	}

	public int deleteByIdPortal(Long idPortal){
		return getDao().deleteByIdPortal(idPortal);
	}
	
	public List getListUserWithAcess(GmoodleMdlLogDTOP pesq){
		return getDao().getListUserWithAcess(pesq);
	}
	
	public List getListUserWithAcessRemote(Statement stm,GmoodlePortal portal, GmoodleMdlLogDTOP pesq)throws Exception{
		return getDao().getListUserWithAcessRemote(stm, portal, pesq);
	}
	
	public Date[] getFirstLastAccessRemote(Statement stm,GmoodlePortal portal, GmoodleMdlLogDTOP pesq)throws Exception{
		return getDao().getFirstLastAccessRemote(stm, portal, pesq);
	}
	
	public Date[] getFirstLastAccess(GmoodleMdlLogDTOP pesq){
		return getDao().getFirstLastAccess(pesq);
	}
	
	public Long[] getFirstLastAccess(Long iduser){
		return getDao().getFirstLastAccess(iduser);
	}
	
	public Map<Long, Long[]> getFirstLastAccess(List idusers){
		return getDao().getFirstLastAccess(idusers);
	}

	
	public Long searchCountUser(GmoodleMdlLogDTOP pesq){
		return getDao().searchCountUser(pesq);
	}

	public Long searchCountUserRemote(Statement stm,GmoodlePortal portal,GmoodleMdlLogDTOP pesq) throws Exception{
		return getDao().searchCountUserRemote(stm, portal, pesq);
	}

	public List<GmoodleFluxoCountDTO> searchCountUserFluxo(GmoodleMdlLogDTOP pesq,int periodo) throws Exception{
		return getDao().searchCountUserFluxo(pesq, periodo);
	}
	
	public List<GmoodleFluxoCountDTO> searchCountUserRemoteFluxo(Statement stm,GmoodlePortal portal, GmoodleMdlLogDTOP pesq, int periodo)throws Exception{
		return getDao().searchCountUserRemoteFluxo(stm, portal, pesq, periodo);
	}
	
	
	public boolean existByPortal(Long idPortal){
		return getDao().existByPortal(idPortal);
	}
	

	public void updateForImport(GmoodleMdlLog o){
		getDao().updateForImport(o);
	}
	
	/**
	 * REQUIRES_NEW suspends any caller transaction and commits this insert on its own. A failure
	 * later in the caller does not undo records already created, and a failure here does not roll
	 * back the caller.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void createForImport(GmoodleMdlLog o){
		// The time fields below are all derived from the single o.getTime() value through one
		// PeriodoPadrao, so they always agree with each other and are stored with the row.
		PeriodoPadrao pp = new PeriodoPadrao(o.getTime());
		o.setTimeYear(pp.getAno());
		o.setTimeSixMonths(pp.getSemestre());
		o.setTimeThreeMonths(pp.getTrimestre());
		o.setTimeTwoMonths(pp.getBimestre());
		o.setTimeMonth(pp.getMes());
		o.setTimeWeekOfMonth(pp.getSemanaDoMes());
		o.setTimeDayOfWeek(pp.getDiaDeSemana());
		o.setTimeDayOfMonth(pp.getDiaDoMes());
		o.setTimeHour(pp.getHora());
		em.persist(o);
		// Flushing inside the new transaction sends the INSERT now, so constraint or mapping
		// errors surface as an exception from this call.
		em.flush();
	}

	public Long getCountLastItemInsert(Date timebackup,Long idPortal,int item){
		return getDao().getCountLastItemInsert(timebackup, idPortal, item);
	}
	

	public int updateActionEdit(Long id, boolean actionEdit) {
		return getDao().updateActionEdit(id, actionEdit);
	}


	/**
	 * Each item is updated through the DAO in turn, and an exception on one item is printed and
	 * skipped. The result counts items whose call did not throw, not rows changed: 5 items with 1
	 * failure return 4.
	 */
	public int updateActionEdit(List<GmoodleMdlLog> list) throws Exception {
		int cont=0;
		for (int i = 0; i < list.size(); i++) {
			try {
				GmoodleMdlLog o = list.get(i);
				updateActionEdit(o.getId(), o.getActionEdit());
				cont++;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
		return cont;
	}

	/**
	 * The Connection is consumed: it is closed in finally on success and on failure alike. If the
	 * DAO batch throws, the per-item overload runs instead through the EntityManager, not through
	 * conn.
	 */
	public int updateActionEdit(Connection conn,List<GmoodleMdlLog> list) throws Exception {
		int cont=0;
		SQLPreparedStatement ps=null;		
		try {
			ps = getDao().updateActionEdit(conn, list);
			// The count is whatever the DAO's SQLPreparedStatement reports after running the
			// batch.
			cont = ps.getCont();
		} catch (Exception e) {
			e.printStackTrace();
			cont = updateActionEdit(list);
		}finally {
			if(ps!=null){
				ps.close();
			}
			if(conn!=null){
				conn.close();
			}
		}
		return cont;
	}
	
	public int updatePeriodAccess(Long id, Date data) {
		return getDao().updatePeriodAccess(id, data);
	}

	/**
	 * Each element must be an Object[] with a Long id at [0] and a Date at [1]. An entry with
	 * either value null is skipped without counting, and a bad cast is caught and skipped. For
	 * [(7,d), (null,d), (8,null)], only the first is updated and 1 is returned.
	 */
	public int updatePeriodAccess(List list) throws Exception {
		int cont=0;
		for (int i = 0; i < list.size(); i++) {
			try {
				Object[] o = (Object[])list.get(i);
				Long id=null;
				Date date=null;;
				if(o[0]!=null){
					id = (Long)o[0];
				}
				if(o[1]!=null){
					date = (Date)o[1];
				}
				if(id!=null && date!=null){
					updatePeriodAccess(id, date);
					cont++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
		return cont;
	}

	/**
	 * Same pattern as the Connection overload of updateActionEdit: one DAO batch first, the
	 * per-entry fallback on any exception, and ps and conn closed in finally.
	 */
	public int updatePeriodAccess(Connection conn,List list) throws Exception {
		int cont=0;
		SQLPreparedStatement ps=null;		
		try {
			ps = getDao().updatePeriodAccess(conn, list);
			cont = ps.getCont();
		} catch (Exception e) {
			e.printStackTrace();
			cont = updatePeriodAccess(list);
		}finally {
			if(ps!=null){
				ps.close();
			}
			if(conn!=null){
				conn.close();
			}
		}
		return cont;
	}
	
	public int updateTimeAccess(List list,Long maxTime, boolean notComputeTimeAccessFromGuest) {
		return getDao().updateTimeAccess(list, maxTime, notComputeTimeAccessFromGuest);
	}
	
	/**
	 * On failure this falls back to the EntityManager-based overload with the same list, maxTime
	 * and flag. Its DAO result becomes the count, and conn is closed either way.
	 */
	public int updateTimeAccess(Connection conn,List list,Long maxTime, boolean notComputeTimeAccessFromGuest) throws Exception {
		int cont=0;
		SQLPreparedStatement ps=null;		
		try {
			ps = getDao().updateTimeAccess(conn, list, maxTime, notComputeTimeAccessFromGuest);
			cont = ps.getCont();
		} catch (Exception e) {
			e.printStackTrace();
			cont = updateTimeAccess(list, maxTime, notComputeTimeAccessFromGuest);
		}finally {
			if(ps!=null){
				ps.close();
			}
			if(conn!=null){
				conn.close();
			}
		}
		return cont;
	}	
	
	public List searchTimeAccessAction(GmoodleMdlLogDTOP pesq){
		return getDao().searchTimeAccessAction(pesq);
	}
	
	
	public List searchTime(GmoodleMdlLogDTOP pesq){
		return getDao().searchTime(pesq);
	}

	public List getLastItemInsert(Date timebackup,Long idPortal,int item,Integer paginarX, Integer paginarY){
		return getDao().getLastItemInsert(timebackup, idPortal, item, paginarX, paginarY);
	}

	public Long searchTimeAccess(GmoodleMdlLogDTOP pesq){
		return getDao().searchTimeAccess(pesq);
	}

	public List searchTimeAccess(GmoodleMdlLogDTOP pesq,int item){
		return getDao().searchTimeAccess(pesq, item);
	}
	
	public List searchCountPeriodAccess(GmoodleMdlLogDTOP pesq,int item){
		return getDao().searchCountPeriodAccess(pesq, item);
	}
	
	public GmoodlePeriodDTO searchMaxPeriodAccess(GmoodleMdlLogDTOP pesq,int day){
		return getDao().searchMaxPeriodAccess(pesq, day);
	}

	public int cleanTimeAccess(Long entity){
		return getDao().cleanTimeAccess(entity);
	}

	public Long getMaxId(Long idPortal){
		return getDao().getMaxId(idPortal);
	}

	public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao, Long filtroOperacao)throws Exception{
		return getDao().findCountRemoteForImport(syncDto, operacao, filtroOperacao);
	}

	public List<GmoodleMdlLog> findRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY)throws Exception{
		return getDao().findRemoteForImport(syncDto, operacao, filtroOperacao, paginarX, paginarY);
	}

	public Long countActivedUser(Long entity, int lastDayLogin){
		return getDao().countActivedUser(entity, lastDayLogin);
	}
	
	public List getActionForClassLogin(int maxRecord){
		return getDao().getActionForClassLogin(maxRecord);
	}

	/**
	 * Unlike the other Connection-taking updates, the statement is returned without being closed
	 * here, and conn is left open as well.
	 */
	public SQLPreparedStatement updateLogin(Connection conn,List list) throws Exception {
		return getDao().updateLogin(conn, list);
	}
	
	
	public Long getMaxMdlId(GmoodlePortal portal){
		return getDao().getMaxMdlId(portal);
	}	
	
	/**
	 * A new DAO is built on each call and holds no state beyond the shared EntityManager, so
	 * repeated calls are independent.
	 */
	private GmoodleMdlLogDAO getDao(){
		return new GmoodleMdlLogDAO(em);
	}

}
