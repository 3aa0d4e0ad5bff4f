/*
 * Builds a process manager from four process facades looked up by JNDI and, if that works, runs a
 * boot cron that cancels lingering process locks and then lingering record locks. unlock opens the
 * cron "gmoodle_cron_boot", runs unlockProcess and then unlockProcessRecord, and closes the cron
 * with their summed count. Each of the two steps is tracked as its own process on the same shared
 * manager. All methods reach the manager through getProcessManage, so init must have set it first:
 * unlock calls startCron outside any try, and a null manager throws a NullPointerException there.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlconsolidate;

import net.torrerex.educ.gmoodle.jsf.ApplicationBean;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.sistema.CONSTANTES;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessCronFacadeLocal;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessFacadeLocal;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessLockFacadeLocal;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessRecordLockFacadeLocal;
import net.torrerex.sistema.process.util.SistemaProcessManage;
import net.torrerex.sistema.util.FabricaConexao;

public class MdlCancelLockedBootServer {
    private String applicationName;
	private FabricaConexao factoryConnection;
	
	private SistemaProcessCronFacadeLocal processCronEjbLocal;
	private SistemaProcessFacadeLocal processEjbLocal;
	private SistemaProcessLockFacadeLocal processLockEjbLocal;
	private SistemaProcessRecordLockFacadeLocal processRecordLockEjbLocal;

	private SistemaProcessManage processManage;
	
	public MdlCancelLockedBootServer(){
		this.init();
		
		if (this.getProcessManage() != null) {
			this.unlock();
		}
	}
	
	/**
	 * Looks up the four process facades by JNDI and builds the process manager from them. Any
	 * failure is only printed, so processManage can stay null. The constructor then skips unlock,
	 * because its first call sits outside the try.
	 */
	public void init(){
		try {
			this.factoryConnection = new FabricaConexao();
			this.factoryConnection.getConexao();
			
			this.applicationName = TorrerexUtil.getApplicationName();
			
			this.processCronEjbLocal = (SistemaProcessCronFacadeLocal)this.factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), applicationName, "torrerex-sistema-ejb/", "SistemaProcessCronFacade","net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessCronFacadeLocal");
			this.processEjbLocal 		= (SistemaProcessFacadeLocal)this.factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), applicationName, "torrerex-sistema-ejb/", "SistemaProcessFacade","net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessFacadeLocal");
			
			this.processLockEjbLocal 	= (SistemaProcessLockFacadeLocal)this.factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), applicationName, "torrerex-sistema-ejb/", "SistemaProcessLockFacade","net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessLockFacadeLocal");
			this.processRecordLockEjbLocal 	= (SistemaProcessRecordLockFacadeLocal)this.factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), applicationName, "torrerex-sistema-ejb/", "SistemaProcessRecordLockFacade","net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessRecordLockFacadeLocal");
		
			this.processManage = new SistemaProcessManage(this.processCronEjbLocal, this.processEjbLocal,null,this.processLockEjbLocal,this.processRecordLockEjbLocal);
			this.processManage.setModule(ApplicationBean.modulo);
		} catch (Exception e) {
			System.err.println("--------------ERRO CANCEL LOCKED ON BOOT EJB NOT FIND --------------");
			e.printStackTrace();
		}
	}

	/**
	 * Returns the total of both steps; for example, 3 process locks plus 5 record locks gives 8.
	 * Each step catches its own failures and returns 0 for them, so this catch mainly covers the
	 * cron bookkeeping calls. On that path the cron is ended with the exception and whatever count
	 * was summed so far.
	 */
	public long unlock() {
		long countResult =0;
		this.getProcessManage().startCron("gmoodle_cron_boot");
		// Two expected items, one per step below; each step is followed by addCronDataProcess, so
		// progress goes from 1 of 2 to 2 of 2.
		this.getProcessManage().addCronDataShouldProcess(2L);


		try {
			countResult += this.unlockProcess();
			this.getProcessManage().addCronDataProcess();

			countResult += this.unlockProcessRecord();
			this.getProcessManage().addCronDataProcess();

			this.getProcessManage().getCron().setCountResult(countResult);
			this.getProcessManage().endCron(null);
		} catch (Exception e) {
			e.printStackTrace();
			this.getProcessManage().getCron().setCountResult(countResult);
			this.getProcessManage().endCron(e);
		}


		return countResult;
	}


	public long unlockProcess(){
		long countResult =0;
		// Entity and reference are set on the shared manager before every startProcess call, here
		// and in unlockProcessRecord.
		this.getProcessManage().setEntity(CONSTANTES.ENTIDADE_PADRAO);
		this.getProcessManage().setReference(CONSTANTES.ENTIDADE_PADRAO);		
		this.getProcessManage().startProcess("gmoodle_consolidate_unlock_all_process");
		// One expected item, matching the single cancelLock call.
		this.getProcessManage().addProcessDataShouldProcess(1L);

		try {

			// If cancelLock throws, countResult stays 0, the process is ended with the exception,
			// and unlock still goes on to the record step.
			countResult = this.getProcessManage().cancelLock();
			this.getProcessManage().getProcess().setCountResult(countResult);
			this.getProcessManage().endProcess(null);
			System.err.println("QUAN DE PROCESSOS DESBLOQUERADOS: "+countResult);
			
		} catch (Exception e) {
			e.printStackTrace();
			this.getProcessManage().getProcess().setCountResult(countResult);
			this.getProcessManage().endProcess(e);
			System.err.println("FALHA NO CANCELAMENTO DO PROCESSO BLOQUEADO");
		}

		return countResult;
	}

	/**
	 * Same shape as unlockProcess, but it clears record locks through cancelRecordLock under its
	 * own process name. On failure it returns 0.
	 */
	public long unlockProcessRecord(){
		long countResult =0;
		this.getProcessManage().setEntity(CONSTANTES.ENTIDADE_PADRAO);
		this.getProcessManage().setReference(CONSTANTES.ENTIDADE_PADRAO);		
		this.getProcessManage().startProcess("gmoodle_consolidate_unlock_all_process_record");
		this.getProcessManage().addProcessDataShouldProcess(1L);

		try {

			countResult = this.getProcessManage().cancelRecordLock();
			this.getProcessManage().getProcess().setCountResult(countResult);
			this.getProcessManage().endProcess(null);
			System.err.println("QUAN DE REGISROS DESBLOQUERADOS: "+countResult);
			
		} catch (Exception e) {
			e.printStackTrace();
			this.getProcessManage().getProcess().setCountResult(countResult);
			this.getProcessManage().endProcess(e);
			System.err.println("FALHA NO CANCELAMENTO DO REGISTRO BLOQUEADO");
		}

		return countResult;
	}
	
	/**
	 * @return the processManage
	 */
	public SistemaProcessManage getProcessManage() {
		return processManage;
	}

	/**
	 * @param processManage the processManage to set
	 */
	public void setProcessManage(SistemaProcessManage processManage) {
		this.processManage = processManage;
	}

	


	


}
