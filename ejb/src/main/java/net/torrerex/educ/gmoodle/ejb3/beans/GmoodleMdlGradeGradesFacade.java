/*
 * Stateless EJB, reachable through both a local and a remote interface, that stores and queries
 * grade records copied from Moodle portals. create, edit, remove, find and findAll use the
 * injected EntityManager directly. The remaining calls each build a new GmoodleMdlGradeGradesDAO
 * over that EntityManager and pass its result back unchanged. Remote reads take either a JDBC
 * Statement plus portal or a GMoodleHttpSyncDTO, and come as count and page pairs. A separate
 * VersionDown9 pair also takes a module name.
 */
package net.torrerex.educ.gmoodle.ejb3.beans;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.educ.gmoodle.dao.GmoodleMdlGradeGradesDAO;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlGradeGradesDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeGradesFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlGradeGradesFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeGrades;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Stateless
public class GmoodleMdlGradeGradesFacade implements GmoodleMdlGradeGradesFacadeLocal,GmoodleMdlGradeGradesFacadeRemote {
	 
	  @PersistenceContext
	  private EntityManager em;

	  /**
	   * Unlike the category, item and letter facades, this create sets no id, so the key is left
	   * to whatever the caller or the entity mapping supplies.
	   */
	  @Override
	  public void create(GmoodleMdlGradeGrades gmoodleMdlGradeGrades) {
		  em.persist(gmoodleMdlGradeGrades);
	  }

	  @Override
	  public void edit(GmoodleMdlGradeGrades gmoodleMdlGradeGrades) {
		  em.merge(gmoodleMdlGradeGrades);
	  }

	  /**
	   * merge returns a managed copy first, since EntityManager.remove throws
	   * IllegalArgumentException for a detached entity.
	   */
	  @Override
	  public void remove(GmoodleMdlGradeGrades gmoodleMdlGradeGrades) {
		  em.remove(em.merge(gmoodleMdlGradeGrades));
	  }

	  @Override
	  public GmoodleMdlGradeGrades find(Object id) {
		  return em.find(GmoodleMdlGradeGrades.class, id);
	  }

	  /**
	   * Unchecked JPQL result over all rows with no paging, so its size grows with every imported
	   * portal.
	   */
	  @Override
	  public List<GmoodleMdlGradeGrades> findAll() {
		  return em.createQuery("select object(o) from GmoodleMdlGradeGrades as o").getResultList();
	  }

	  @Override
	  public boolean exist(Long id) {
	     return getDao().exist(id);	  
	  }
	  
	  /**
	   * Returns one page of grades read through the caller's Statement for the given portal.
	   * paginarX and paginarY go to the DAO untouched. The matching count method takes the same
	   * arguments without the paging values.
	   */
	  @Override
	  public List<GmoodleMdlGradeGrades> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
		return  getDao().findRemoteForImport(stm, portal, operacao, filtroOperacao, paginarX, paginarY);	
	  }
	  
	  @Override
	  public Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception {
		 return getDao().findCountRemoteForImport(stm, portal, operacao, filtroOperacao);
	  }
	  
	  
	  /**
	   * Count and page variants that add a module name. They pass the same operacao and
	   * filtroOperacao values through as the plain import reads.
	   */
	  @Override
	  public Long findCountRemoteForImportVersionDown9(Statement stm, GmoodlePortal portal, int operacao,Long filtroOperacao, String modulo) throws Exception {
		return getDao().findCountRemoteForImportVersionDown9(stm, portal, operacao,  filtroOperacao, modulo);
	  }
	  
	  @Override
	  public List<GmoodleMdlGradeGrades> findRemoteForImportVersionDown9(Statement stm, GmoodlePortal portal, int operacao,Long filtroOperacao, String modulo, Integer paginarX, Integer paginarY) throws Exception {	    
		   return getDao().findRemoteForImportVersionDown9(stm, portal, operacao, filtroOperacao, modulo, paginarX, paginarY);
	  }
	  
	  /**
	   * Three overloads hand the DAO the portal id alone, then also a module name, then also an
	   * item instance id. Each returns the DAO's Long as is.
	   */
	  @Override
	  public Long getMaxMdlId(Long idPortal) {
		return getDao().getMaxMdlId(idPortal);
	  }
	  
	  @Override
	  public Long getMaxMdlId(Long idPortal, String module) {
		return getDao().getMaxMdlId(idPortal, module);
	  }
	
	  @Override
	  public Long getMaxMdlId(Long idPortal, String module,Long itemIntance) {
		return getDao().getMaxMdlId(idPortal, module, itemIntance);
	  }
	  
	
	  @Override
	  public List<GmoodleMdlGradeGrades> search(GmoodleMdlGradeGradesDTOP pesq) {
	   return getDao().search(pesq);	
	  }
	
	  @Override
	  public Long searchCount(GmoodleMdlGradeGradesDTOP pesq) {
	   return getDao().searchCount(pesq);	
	  }
	
	  /**
	   * Remote search through the caller's Statement. Any Exception from the DAO reaches the
	   * caller unchanged, as this method adds no handling.
	   */
	  @Override
	  public List<GmoodleMdlGradeGrades> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlGradeGradesDTOP pesq) throws Exception {
		return getDao().searchRemote(stm, portal, pesq);
	  }
	
	  @Override
	  public Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlGradeGradesDTOP pesq) throws Exception {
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
		 * Runs inside the caller's transaction under the EJB default REQUIRED attribute, so its
		 * changes commit or roll back with the caller.
		 */
		@Override
		public void updateForImport(GmoodleMdlGradeGrades o) {
			getDao().updateForImport(o);			
		}
		
		/**
		 * REQUIRES_NEW gives this insert its own transaction, committed when the method returns
		 * whatever the caller later does. flush forces the INSERT so a failure is thrown from this
		 * call.
		 */
		@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
		@Override
		public void createForImport(GmoodleMdlGradeGrades o) {
			em.persist(o);
			em.flush();			
		}
		
		@Override
		public Long getLastTimemodified(Long idPortal) {
			return getDao().getLastTimemodified(idPortal);
		}
		
		@Override
		public Long searchUserCount(GmoodleMdlGradeGradesDTOP pesq) {
			return getDao().searchUserCount(pesq);
		}
		

		/**
		 * Returns role assignment entities, not grades, selected by the same grade search DTO.
		 */
		@Override
		public List<GmoodleMdlRoleAssignments> searchAssignment(GmoodleMdlGradeGradesDTOP pesq) {
			return getDao().searchAssignment(pesq);
		}	
		
		/**
		 * HTTP sync counterparts of the Statement based import reads. They take a
		 * GMoodleHttpSyncDTO in place of the Statement and portal pair.
		 */
		@Override
		public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception {
			 return getDao().findCountRemoteForImport(syncDto, operacao, filtroOperacao);
		}
		
		@Override
		public List<GmoodleMdlGradeGrades> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
			return  getDao().findRemoteForImport(syncDto, operacao, filtroOperacao, paginarX, paginarY);	
		}			
		
		@Override
		public Long findCountRemoteForImportVersionDown9(GMoodleHttpSyncDTO syncDto, int operacao,Long filtroOperacao, String modulo) throws Exception {
			return getDao().findCountRemoteForImportVersionDown9(syncDto, operacao,  filtroOperacao, modulo);
		}
		  
		@Override
		public List<GmoodleMdlGradeGrades> findRemoteForImportVersionDown9(GMoodleHttpSyncDTO syncDto, int operacao,	Long filtroOperacao, String modulo, Integer paginarX,Integer paginarY) throws Exception {	    
			return getDao().findRemoteForImportVersionDown9(syncDto, operacao, filtroOperacao, modulo, paginarX, paginarY);
		}

		/**
		 * Raw List straight from the DAO, so this signature does not fix its element type.
		 */
		@Override
		public List searchOnlyGrade(GmoodleMdlGradeGradesDTOP pesq) {
			return getDao().searchOnlyGrade(pesq);
		}
		
	
	    /**
	     * Each call gets a new DAO bound to the bean's injected EntityManager, so no DAO state
	     * survives between calls.
	     */
	    private GmoodleMdlGradeGradesDAO getDao(){
	    	return new GmoodleMdlGradeGradesDAO(em);
	    }
	    
	}
