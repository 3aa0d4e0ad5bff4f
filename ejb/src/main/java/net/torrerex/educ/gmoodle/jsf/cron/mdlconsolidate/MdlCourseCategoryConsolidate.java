package net.torrerex.educ.gmoodle.jsf.cron.mdlconsolidate;

import java.util.Date;
import java.util.List;
import java.util.Map;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseCategoriesFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseCategories;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.jsf.cron.mdlimport.MdlImportGeneral;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.educ.gmoodle.util.ManageConnection;
import net.torrerex.sistema.process.util.SistemaProcessRecordLockUtil;

/**
 * Keeps the lock records of a portal in step with its course categories. It writes consolidated
 * access data back to each category, one lock record at a time.
 */
public class MdlCourseCategoryConsolidate extends MdlImportGeneral{
	public GmoodleMdlCourseCategoriesFacadeLocal courseCategoryEJbLocal;
	
	
	public MdlCourseCategoryConsolidate(){
		init();
	}
	
		
	/**
	 * A failed lookup is only printed. courseCategoryEJbLocal then stays null, so later calls
	 * through it throw a NullPointerException.
	 */
	public void init(){
		try {
			this.setApplicationName(TorrerexUtil.getApplicationName());		
			courseCategoryEJbLocal = (GmoodleMdlCourseCategoriesFacadeLocal)getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(),applicationName,"torrerex-gmoodle-ejb/","GmoodleMdlCourseCategoriesFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseCategoriesFacadeLocal");			
		} catch (Exception e) {		
			System.err.println("--------------ERRO AO CONSOLIDA\u00c3\u2021\u00c3\u0192OO DE DADOS DA CATEGORIA \tDO CURSO---------------");
			e.printStackTrace();
		}
	}

		
	/**
	 * Consolidar os dados de acesso das categorias de curso
	 * referenciadas nos registros de lock do processo
	 * @param manageConnection
	 * @param idPortal
	 * @param statusLock
	 * @param maxRecordProcess
	 * @return
	 * @throws Exception
	 */
	public long process(ManageConnection manageConnection,Long idPortal,String statusLock,Long maxRecordProcess) throws Exception{
		
		// Runs first so that categories added or removed since the last run gain or lose their
		// lock record before the batch is read.
		this.updateReference(idPortal);
		
		long result = 0;
		// The batch holds at most maxRecordProcess records whose status is statusLock.
		List<Object[]> recordUnlocked = this.getProcessManage().getRecordLockReferenceByStatus(idPortal, statusLock, maxRecordProcess.intValue());
		
		
		List<Long> listId = SistemaProcessRecordLockUtil.getListId(recordUnlocked);
		// Every fetched record is set to "locked" before any item is handled. This also happens
		// when the reference list below turns out empty.
		this.getProcessManage().updateRecordLock(listId, "locked");
		
		List<Long> listIdReference = SistemaProcessRecordLockUtil.getListReference(recordUnlocked);
		if(listIdReference == null || listIdReference.size() <= 0) return result;
		
		//-----recuperar a árvore dessa categoria
		Map<Long, String> midTree = courseCategoryEJbLocal.getIdTree(idPortal,listIdReference);
		// Both maps are read once for the whole batch and are keyed by category id. A category
		// absent from mlastInfoAccess has nothing to consolidate.
		Map<Long, Object[]> mlastInfoAccess = courseCategoryEJbLocal.getInfoAccessConsolidated(idPortal,listIdReference);	
		
		// Counts references, not lock records. Both lists come from the same batch.
		this.getProcessManage().addProcessDataShouldProcess(listIdReference.size());
		
		Long idRef = null;
		// Each record has its own try, so one failing category does not stop the rest. For a
		// failing item, endRecordLock is not reached.
		for(int i=0;i<recordUnlocked.size();i++){			
				try {				
					Object[] o = recordUnlocked.get(i);						
					idRef = SistemaProcessRecordLockUtil.getId(o);						
					Long idcoursecat = SistemaProcessRecordLockUtil.getIdReference(o);
					
					String idTree = midTree.get(idcoursecat);
					Object[] consldItem  = mlastInfoAccess.get(idcoursecat);
					if(consldItem == null){
						/* não há acessos a serem consolidados
						 * então "finaliza" o item do processo
						 * */
						this.getProcessManage().endRecordLock(idRef, new Date().getTime(),null);
						
					}else{
						//Para atualiza o consolidademento dos dados da categoria
						GmoodleMdlCourseCategories courseCat = new GmoodleMdlCourseCategories();
						courseCat.setId(idcoursecat);
						courseCat.setIdTree(idTree);
						courseCat.setIdPortal(new GmoodlePortal(idPortal));
					
						// Columns 1 to 7 of the consolidated row map to the fields below, and
						// column 0 is not read. A null column leaves that field unset on the new
						// entity.
						if(consldItem[1] != null) courseCat.setFirstaccess((Date)consldItem[1]);
						if(consldItem[2] != null) courseCat.setLastaccess((Date)consldItem[2]);
						if(consldItem[3] != null) courseCat.setLogcount((Long)consldItem[3]);
						if(consldItem[4] != null) courseCat.setUseraccesscount((Long)consldItem[4]);
						if(consldItem[5] != null) courseCat.setRaaccesscount((Long)consldItem[5]);
						if(consldItem[6] != null) courseCat.setCoursecount((Long)consldItem[6]);
						if(consldItem[7] != null) courseCat.setRacount((Long)consldItem[7]);
						
						//--------- atualiza os dados em si e o last access da categoria
						manageConnection.startNewConnectionLocal(this.getApplicationName());						
						// result adds the count returned by each update, so it can differ from the
						// number of records handled.
						result += courseCategoryEJbLocal.updateInfoAccessConsolidated(manageConnection.getConnLocal(), courseCat);					
						manageConnection.closeConnectionLocal();
						
						//--------- atualiza nova data do registro semafor para q ele seja o último a ser atualizado entre os elementos
						this.getProcessManage().endRecordLock(idRef, new Date().getTime(),null);
					}		
					
				} catch (Exception e) {				
					manageConnection.closeConnectionLocal();
					e.printStackTrace();
					
				}finally{
					// The connection is closed on every path, so each item opens its own.
					manageConnection.closeConnectionLocal();
				}	
				
			
		}
		
		return result;
	}
		
	
	
	/**Atualizar dados de logtimeaccess na tabela de categoria
	 * Ela utiliza a abordagem de quanto de acesso é 
	 * contabilizado e não o último acesso
	 * */
	public long processTimeAccess(ManageConnection manageConnection,Long idPortal,String statusLock,Long maxRecordProcess) throws Exception{
		
		this.updateReference(idPortal);
		long result = 0;
		List<Object[]> recordUnlocked = this.getProcessManage().getRecordLockReferenceByStatus(idPortal, statusLock, maxRecordProcess.intValue());
		
		
		List<Long> listId = SistemaProcessRecordLockUtil.getListId(recordUnlocked);
		this.getProcessManage().updateRecordLock(listId, "locked");
		
		List<Long> listIdReference = SistemaProcessRecordLockUtil.getListReference(recordUnlocked);
		if(listIdReference == null || listIdReference.size() <= 0) return result;
		
		Map<Long, String> midTree = courseCategoryEJbLocal.getIdTree(idPortal,listIdReference);
		Map<Long, Long> mlastInfoTimeAccess = courseCategoryEJbLocal.getInfoTimeAccessConsolidated(idPortal,listIdReference);
		
		
		this.getProcessManage().addProcessDataShouldProcess(listIdReference.size());
		
		
		for(int i=0;i<recordUnlocked.size();i++){	
				Long idRef = null;
				try {				
					Object[] o = recordUnlocked.get(i);		
					idRef = SistemaProcessRecordLockUtil.getId(o);						
					Long idcoursecat = SistemaProcessRecordLockUtil.getIdReference(o);
					
					String idTree = midTree.get(idcoursecat);
					// Unlike process, a category missing from the map is still updated, with a
					// null timeAccess.
					Long timeAccess  = mlastInfoTimeAccess.get(idcoursecat);
					
										
					manageConnection.startNewConnectionLocal(this.getApplicationName());
					
					result += courseCategoryEJbLocal.updateInfoTimeAccessConsolidated(manageConnection.getConnLocal(), idPortal, idcoursecat, idTree, timeAccess);
					
					manageConnection.closeConnectionLocal();
					
					//--------- atualiza nova data do registro semafor para q ele seja o último a ser atualizado entre os elementos
					this.getProcessManage().endRecordLock(idRef, new Date().getTime(),null);
					
				} catch (Exception e) {
					manageConnection.closeConnectionLocal();
					e.printStackTrace();
					System.err.println("erro------");
				}finally{
					manageConnection.closeConnectionLocal();
				}	
			
		}
					
		return result;
	}

	
	/**
	 * Matches the portal's lock records to its categories. With no records yet, one is created
	 * per category. Otherwise the missing ones are created and records whose category is gone
	 * are deleted, whatever the counts. A portal with no categories keeps its records.
	 */
	public void updateReference(Long idPortal){
		// Duplicates are removed first so they do not inflate countReference.
		this.getProcessManage().deleteDuplicationRecordLock();
		Long countReference = this.getProcessManage().countRecordLockReferenceByPrefix(idPortal);
		Long countCategory = courseCategoryEJbLocal.countByPortal(idPortal);
		
		if(countReference == null || countReference == 0){
			if(countCategory!=null && countCategory > 0){
				List<Long> listCategory = courseCategoryEJbLocal.getIdByPortal(idPortal);
				this.getProcessManage().createRecordLock(listCategory,idPortal);
			}
			
		}else{
			if(countCategory!=null && countCategory > 0){
				//quer dizer que foram adicionados novos registros depois da última sincronização de categoria
				List<Long> references = this.getProcessManage().getRecordLockIdByReferencePrefix(idPortal);
				List<Long> categoryNew = courseCategoryEJbLocal.getIdByPortalExcept(idPortal, references);
				this.getProcessManage().createRecordLock(categoryNew,idPortal);
				
				List<Long> listCategory = courseCategoryEJbLocal.getIdByPortal(idPortal);
				this.getProcessManage().deleteRecordLockByReferencePrefixExcept(idPortal, listCategory);
			}
		}
		
	}
	
		

}
