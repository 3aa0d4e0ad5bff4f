/*
 * Stateless EJB, exposed locally and remotely, for grade item records copied from Moodle portals.
 * Basic persistence calls use the injected EntityManager, and the rest delegate to a
 * GmoodleMdlGradeItemsDAO built fresh on that EntityManager for each call. Besides the count and
 * page import reads over a JDBC Statement or an HTTP sync DTO, it offers per-group average lookups
 * and per-course lookups. It also passes a course-level update through on a caller-supplied JDBC
 * Connection.
 */
package net.torrerex.educ.gmoodle.ejb3.beans;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.educ.gmoodle.dao.GmoodleMdlGradeItemsDAO;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlGradeItemsDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeItemsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlGradeItemsFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeItems;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Stateless
public class GmoodleMdlGradeItemsFacade implements GmoodleMdlGradeItemsFacadeLocal,GmoodleMdlGradeItemsFacadeRemote {
    
    @PersistenceContext
    private EntityManager em;

    /**
     * Text concatenation, not addition: portal id 12 and item id 7 give "127" and the key 127. A
     * null portal throws NullPointerException. A value new Long cannot parse, such as an appended
     * "null" or a number past the long range, throws NumberFormatException, and nothing is
     * persisted.
     */
    @Override
    public void create(GmoodleMdlGradeItems gmoodleMdlGradeItems) {
        // id is derived from the portal id and the Moodle item id
        gmoodleMdlGradeItems.setId(new Long(""+gmoodleMdlGradeItems.getIdPortal().getId()+gmoodleMdlGradeItems.getIdItem()));
        em.persist(gmoodleMdlGradeItems);
    }

    @Override
    public void edit(GmoodleMdlGradeItems gmoodleMdlGradeItems) {
        em.merge(gmoodleMdlGradeItems);
    }

    /**
     * merge turns a detached entity into a managed one, which EntityManager.remove requires.
     */
    @Override
    public void remove(GmoodleMdlGradeItems gmoodleMdlGradeItems) {
        em.remove(em.merge(gmoodleMdlGradeItems));
    }

    @Override
    public GmoodleMdlGradeItems find(Object id) {
        return em.find(GmoodleMdlGradeItems.class, id);
    }

    @Override
    public List<GmoodleMdlGradeItems> findAll() {
        // Loads every grade item row at once as an unchecked list.
        return em.createQuery("select object(o) from GmoodleMdlGradeItems as o").getResultList();
    }

	@Override
	public boolean exist(Long id) {
		return getDao().exist(id);
	}

	@Override
	public List<GmoodleMdlGradeItems> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
		 return getDao().findRemoteForImport(stm, portal, operacao, filtroOperacao, paginarX, paginarY);
	}

	@Override
	public Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception {
		return getDao().findCountRemoteForImport(stm, portal, operacao, filtroOperacao);	
	}

	/**
	 * Third import read, taking a list of courses instead of an operation filter and paging. The
	 * list is raw, so its element type is set by caller and DAO.
	 */
	@Override
	public List<GmoodleMdlGradeItems> findRemoteForImport(Statement stm, GmoodlePortal portal, List listCourse) throws Exception {
		return getDao().findRemoteForImport(stm, portal, listCourse);
	}

	@Override
	public Long getMaxMdlId(Long idPortal) {
		return getDao().getMaxMdlId(idPortal);	
	}

	@Override
	public List<GmoodleMdlGradeItems> search(GmoodleMdlGradeItemsDTOP pesq) {
		return getDao().search(pesq);
	}

	@Override
	public Long searchCount(GmoodleMdlGradeItemsDTOP pesq) {
		return getDao().searchCount(pesq);
	}

	@Override
	public List<GmoodleMdlGradeItems> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlGradeItemsDTOP pesq) throws Exception{
		return getDao().searchRemote(stm, portal, pesq);
	}

	@Override
	public Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlGradeItemsDTOP pesq) throws Exception{
		return getDao().searchCountRemote(stm, portal, pesq);
	}

	@Override
	public int deleteByIdPortal(Long idPortal) {
		return getDao().deleteByIdPortal(idPortal);
	}

	@Override
	public boolean existByPortal(Long idPortal) {
		 return getDao().existByPortal(idPortal);
	}
  
	/**
	 * Default REQUIRED attribute: the update joins the caller's transaction.
	 */
	@Override
	public void updateForImport(GmoodleMdlGradeItems o) {
		getDao().updateForImport(o);			
	}
	
	/**
	 * REQUIRES_NEW commits this insert apart from the caller's transaction, and flush makes a
	 * failed INSERT throw here. No id is derived, unlike create.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void createForImport(GmoodleMdlGradeItems o) {
		em.persist(o);
		em.flush();			
	}
	
	/**
	 * Also runs in its own REQUIRES_NEW transaction, so the update commits even if the caller
	 * later rolls back. The returned int is whatever the DAO reports.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	@Override
	public int updateInfoForImport(GmoodleMdlGradeItems o) {
		return getDao().updateInfoForImport(o);	
	}
		
	/**
	 * Remote and local forms of the same lookup, each keyed by Long with a Double array per key.
	 * The remote form reads through the caller's Statement for the portal, while the local form
	 * takes only the group id.
	 */
	@Override
	public Map<Long, Double[]> getInfoAverageByGroupRemote(Statement stm, GmoodlePortal portal, long idGroup) throws Exception {
		return getDao().getInfoAverageByGroupRemote(stm, portal, idGroup);
	}

	@Override
	public Map<Long, Double[]> getInfoAverageByGroup(long idGroup) {
		return getDao().getInfoAverageByGroup(idGroup);
	}
	
	@Override
	public Long getLastTimemodified(Long idPortal) {
		return getDao().getLastTimemodified(idPortal);
	}
	
	@Override
	public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception {
		  return getDao().findCountRemoteForImport(syncDto, operacao, filtroOperacao);
	}
	
	@Override
	public List<GmoodleMdlGradeItems> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
		return getDao().findRemoteForImport(syncDto, operacao, filtroOperacao, paginarX, paginarY);	
	}

	@Override
	public String getName(Long id) {
		return getDao().getName(id);
	}

	@Override
	public List getByCourse(Long course) {
		return getDao().getByCourse(course);
	}

	@Override
	public GmoodleMdlGradeItems findFinalByCourse(Long idCourse) {
		return getDao().findFinalByCourse(idCourse);
	}

	/**
	 * The caller's Connection is passed through with the portal and course ids. It is neither
	 * opened nor closed in this method, and the DAO supplies the int result.
	 */
	@Override
	public int updateCountUserGradedAndAverge(Connection conn, Long idPortal, Long course) throws Exception {
		return getDao().updateCountUserGradedAndAverge(conn, idPortal, course);
	}

	   
    /**
     * A fresh DAO per call, wrapping only the injected EntityManager.
     */
    private GmoodleMdlGradeItemsDAO getDao(){
    	return new GmoodleMdlGradeItemsDAO(em);
    }
    
}
