/*
 * Stateless EJB, exposed through local and remote interfaces, for grade letter records copied from
 * Moodle portals. CRUD calls run directly on the injected EntityManager. All other calls build a
 * GmoodleMdlGradeLettersDAO on that EntityManager and return its answer as is. Data comes in
 * through count and page import reads over a JDBC Statement or an HTTP sync DTO, and is queried
 * through local and remote search pairs sharing one DTO type.
 */
package net.torrerex.educ.gmoodle.ejb3.beans;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.educ.gmoodle.dao.GmoodleMdlGradeLettersDAO;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlGradeLettersDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeLettersFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlGradeLettersFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeLetters;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Stateless
public class GmoodleMdlGradeLettersFacade implements GmoodleMdlGradeLettersFacadeLocal,GmoodleMdlGradeLettersFacadeRemote {
	 
	  @PersistenceContext
	  private EntityManager em;

	  /**
	   * The two ids are joined as text before parsing: portal id 5 and letter id 60 give "560" and
	   * the key 560. A null portal throws NullPointerException. An unparseable result, such as a
	   * null letter id appended as "null", throws NumberFormatException before persist.
	   */
	  @Override
	  public void create(GmoodleMdlGradeLetters gmoodleMdlGradeLetters) {
		  // id is derived from the portal id and the Moodle letter id
		  gmoodleMdlGradeLetters.setId(new Long(""+gmoodleMdlGradeLetters.getIdPortal().getId()+gmoodleMdlGradeLetters.getIdLetter()));
		  em.persist(gmoodleMdlGradeLetters);
	  }

	  @Override
	  public void edit(GmoodleMdlGradeLetters gmoodleMdlGradeLetters) {
		  em.merge(gmoodleMdlGradeLetters);
	  }

	  /**
	   * EntityManager.remove accepts only managed entities, so merge supplies one first.
	   */
	  @Override
	  public void remove(GmoodleMdlGradeLetters gmoodleMdlGradeLetters) {
		  em.remove(em.merge(gmoodleMdlGradeLetters));
	  }

	  @Override
	  public GmoodleMdlGradeLetters find(Object id) {
		  return em.find(GmoodleMdlGradeLetters.class, id);
	  }

	  /**
	   * Unchecked JPQL list of every letter row, unpaged.
	   */
	  @Override
	  public List<GmoodleMdlGradeLetters> findAll() {
		  return em.createQuery("select object(o) from GmoodleMdlGradeLetters as o").getResultList();
	  }

	  @Override
	  public boolean exist(Long id) {
	     return getDao().exist(id);	  
	  }
	  
	  @Override
	  public int deleteByIdPortal(Long idPortal) {
		return getDao().deleteByIdPortal(idPortal);
	  }
	
	  @Override
	  public Long searchCount(GmoodleMdlGradeLettersDTOP pesq) {
	   return getDao().searchCount(pesq);	
	  }
	
	  @Override
	  public List<GmoodleMdlGradeLetters> search(GmoodleMdlGradeLettersDTOP pesq) {
	   return getDao().search(pesq);	
	  }
	  
	  /**
	   * Remote search pair, read through the caller's Statement for the given portal, using the
	   * same DTO as the local search pair above.
	   */
	  @Override
	  public Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlGradeLettersDTOP pesq) throws Exception {
	   return getDao().searchCountRemote(stm, portal, pesq);	
	  }
	
	  @Override
	  public List<GmoodleMdlGradeLetters> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlGradeLettersDTOP pesq) throws Exception {
	   return getDao().searchRemote(stm, portal, pesq);	
	  }
	  
	  
	  /**
	   * Import page read; paginarX and paginarY go to the DAO untouched, and the count method
	   * below takes the same arguments without them.
	   */
	  @Override
	  public List<GmoodleMdlGradeLetters> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
	   return getDao().findRemoteForImport(stm, portal, operacao, filtroOperacao, paginarX, paginarY);	
	  }
	  
	  @Override
	  public Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception {
	   return getDao().findCountRemoteForImport(stm, portal, operacao, filtroOperacao);	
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
	   * Joins the caller's transaction under the default REQUIRED attribute.
	   */
	  @Override
	  public void updateForImport(GmoodleMdlGradeLetters o) {
		getDao().updateForImport(o);			
	  }

	  /**
	   * REQUIRES_NEW commits this insert on its own, and flush surfaces an INSERT failure inside
	   * the call. Unlike create, the object's existing id is persisted without being derived.
	   */
	  @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	  @Override
	  public void createForImport(GmoodleMdlGradeLetters o) {
		em.persist(o);
		em.flush();			
	  }
	  
		@Override
		public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception {
			  return getDao().findCountRemoteForImport(syncDto, operacao, filtroOperacao);
		}
		
		@Override
		public List<GmoodleMdlGradeLetters> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
			return getDao().findRemoteForImport(syncDto, operacao, filtroOperacao, paginarX, paginarY);	
		}
	  
	
	/**
	 * New DAO each call, sharing only the bean's EntityManager.
	 */
	private GmoodleMdlGradeLettersDAO getDao(){
		return new GmoodleMdlGradeLettersDAO(em);
	    }
	    
	}
