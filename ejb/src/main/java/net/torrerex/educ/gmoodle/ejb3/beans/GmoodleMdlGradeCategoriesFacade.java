/*
 * Stateless EJB that stores and queries grade category records copied from Moodle portals. The
 * basic create, edit, remove, find and findAll calls work directly on the container-injected
 * EntityManager. Every other call builds a fresh GmoodleMdlGradeCategoriesDAO on that same
 * EntityManager and returns its result unchanged, so the DAO shares the caller's persistence
 * context and transaction. Import reads come in pairs, a count and a page, taken either from a
 * JDBC Statement plus portal or from an HTTP sync object.
 */
package net.torrerex.educ.gmoodle.ejb3.beans;

import java.sql.Statement;
import java.util.List;
import java.util.Map;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.educ.gmoodle.dao.GmoodleMdlGradeCategoriesDAO;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlGradeCategoriesDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeCategoriesFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeCategories;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Stateless
public class GmoodleMdlGradeCategoriesFacade implements GmoodleMdlGradeCategoriesFacadeLocal {
    
    @PersistenceContext
    private EntityManager em;

    /**
     * Builds the key as text, not as a sum. The leading string literal makes each + append, so
     * portal id 3 and category id 45 give "345" and the key 345. A null portal throws
     * NullPointerException before anything is persisted. Text that new Long cannot parse, such as
     * a null category id appended as "null" or digits beyond the long range, throws
     * NumberFormatException before anything is persisted.
     */
    @Override
    public void create(GmoodleMdlGradeCategories gmoodleMdlGradeCategories) {
        // id is derived from the portal id and the Moodle category id
        gmoodleMdlGradeCategories.setId(new Long(""+gmoodleMdlGradeCategories.getIdPortal().getId()+gmoodleMdlGradeCategories.getIdCategories()));
        em.persist(gmoodleMdlGradeCategories);
    }

    @Override
    public void edit(GmoodleMdlGradeCategories gmoodleMdlGradeCategories) {
        em.merge(gmoodleMdlGradeCategories);
    }

    /**
     * merge first returns a managed copy of a possibly detached entity, because
     * EntityManager.remove rejects detached instances with IllegalArgumentException.
     */
    @Override
    public void remove(GmoodleMdlGradeCategories gmoodleMdlGradeCategories) {
        em.remove(em.merge(gmoodleMdlGradeCategories));
    }

    @Override
    public GmoodleMdlGradeCategories find(Object id) {
        return em.find(GmoodleMdlGradeCategories.class, id);
    }

    /**
     * JPQL query over every row of the entity, returned as an unchecked list with no paging.
     */
    @Override
    public List<GmoodleMdlGradeCategories> findAll() {
        return em.createQuery("select object(o) from GmoodleMdlGradeCategories as o").getResultList();
    }

	@Override
	public int deleteByIdPortal(Long idPortal) {
		return getDao().deleteByIdPortal(idPortal);
	}

	@Override
	public Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception {
		return getDao().findCountRemoteForImport(stm, portal, operacao, filtroOperacao);
	}

	@Override
	public List<GmoodleMdlGradeCategories> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
		return getDao().findRemoteForImport(stm, portal, operacao, filtroOperacao, paginarX, paginarY);
	}

	@Override
	public Long getMaxMdlId(Long idPortal) {
		return getDao().getMaxMdlId(idPortal);
	}

	@Override
	public boolean existByPortal(Long idPortal) {
		return getDao().existByPortal(idPortal);
	}

	/**
	 * Runs in the caller's transaction under the EJB default REQUIRED attribute, unlike
	 * createForImport below.
	 */
	@Override
	public void updateForImport(GmoodleMdlGradeCategories o) {
		getDao().updateForImport(o);			
	}
	
	/**
	 * REQUIRES_NEW suspends any caller transaction and commits this insert on its own when the
	 * method returns. flush sends the INSERT now, so a constraint failure is thrown here rather
	 * than at commit. Unlike create, no id is derived, so the object's own id is written.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)	
	@Override
	public void createForImport(GmoodleMdlGradeCategories o) {
		em.persist(o);
		em.flush();			
	}

	@Override
	public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception {
		return getDao().findCountRemoteForImport(syncDto, operacao, filtroOperacao);
	}

	@Override
	public List<GmoodleMdlGradeCategories> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
		return getDao().findRemoteForImport(syncDto, operacao, filtroOperacao, paginarX, paginarY);
	}	
	
	@Override
	public Long searchCount(GmoodleMdlGradeCategoriesDTOP pesq) {
		return getDao().searchCount(pesq);
	}
	
	@Override
	public List<GmoodleMdlGradeCategories> search(GmoodleMdlGradeCategoriesDTOP pesq) {
		return getDao().search(pesq);
	}	
	

	@Override
	public Long getLastTimemodified(Long idPortal) {
		return getDao().getLastTimemodified(idPortal);
	}

	@Override
	public Map<Long, String> getMapNameByCourse(Long courseid) {
		return getDao().getMapNameByCourse(courseid);
	}

    /**
     * A new DAO per call keeps no state of its own beyond the bean's EntityManager, which the
     * stateless bean can then safely share across calls.
     */
    private GmoodleMdlGradeCategoriesDAO getDao(){
    	return new GmoodleMdlGradeCategoriesDAO(em);
    }
    
}
