/*
 * Runs the general maintenance cron job under the name "gmoodle_cron_general". init looks up four
 * process facades by JNDI, wraps them in one SistemaProcessManage and reads from local config
 * whether overlapping runs must be locked out. exec then opens a cron record, optionally takes a
 * lock, and runs four steps in order: cron-log cleanup, import-error-log cleanup, the Moodle
 * database connection check and the daily active-user licence check. Every step shares the same
 * processManage, so init must run first; exec calls it itself. Connections held by
 * ManageConnection are closed in finally on every path.
 */
package net.torrerex.educ.gmoodle.jsf.cron.genaral;

import net.torrerex.educ.gmoodle.jsf.ApplicationBean;
import net.torrerex.educ.gmoodle.jsf.cron.mdlimport.MdlImportLocalConfig;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.educ.gmoodle.util.ManageConnection;
import net.torrerex.sistema.CONSTANTES;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessCronFacadeLocal;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessFacadeLocal;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessItemFacadeLocal;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessLockFacadeLocal;
import net.torrerex.sistema.process.util.SistemaProcessManage;
import net.torrerex.sistema.util.FabricaConexao;

public class GenaralProcess {

   private FabricaConexao factoryConnection;
   private String applicationName;

   private SistemaProcessCronFacadeLocal processCronEjbLocal;
   private SistemaProcessFacadeLocal processEjbLocal;
   private SistemaProcessItemFacadeLocal processItemEjbLocal;
   private SistemaProcessLockFacadeLocal processLockEjbLocal;
   private SistemaProcessManage processManage;
   private ManageConnection manageConnection;

   /**
    * When true, exec takes a named lock before doing any work, so that a second run started while
    * one is active stops instead of repeating the steps.
    */
   private boolean lockOverloadCronProcess;

   /**
    * Exceptions are printed and swallowed, so fields set after a failing step stay null (and
    * lockOverloadCronProcess stays false); exec relies on processManage being non-null from its
    * first call.
    */
   public void init() {
      try {

         factoryConnection = new FabricaConexao();
         factoryConnection.getConexao();

         applicationName = TorrerexUtil.getApplicationName();

         processCronEjbLocal = (SistemaProcessCronFacadeLocal) factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), applicationName, "torrerex-sistema-ejb/", "SistemaProcessCronFacade", "net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessCronFacadeLocal");
         processEjbLocal = (SistemaProcessFacadeLocal) factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), applicationName, "torrerex-sistema-ejb/", "SistemaProcessFacade", "net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessFacadeLocal");
         processItemEjbLocal = (SistemaProcessItemFacadeLocal) factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), applicationName, "torrerex-sistema-ejb/", "SistemaProcessItemFacade", "net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessItemFacadeLocal");
         processLockEjbLocal = (SistemaProcessLockFacadeLocal) factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), applicationName, "torrerex-sistema-ejb/", "SistemaProcessLockFacade", "net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessLockFacadeLocal");

         // processManage is the single object that exec and every cleanup step receive; setModule
         // tags it with the application module.
         processManage = new SistemaProcessManage(processCronEjbLocal, processEjbLocal, processItemEjbLocal, processLockEjbLocal);
         processManage.setModule(ApplicationBean.modulo);

         lockOverloadCronProcess = new MdlImportLocalConfig(applicationName, CONSTANTES.ENTIDADE_PADRAO).getLockOverloadCronProcess();

      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Returns the count stored on the cron record, or 0 when the run was locked out; exceptions
    * from the steps are caught and recorded on the cron rather than rethrown.
    */
   public long exec() throws Exception {
      this.init();

      // startCron must precede every getCron() call below, because count and description are
      // written onto the cron record it opens.
      this.getProcessManage().startCron("gmoodle_cron_general");
      long countResult = 0;
      boolean lockTaken = false;
      try {

         if (this.isLockOverloadCronProcess()) {
            boolean lockCron = this.getProcessManage().startLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO, "gmoodle_cron_general");
            // Without the lock, no step runs: the cron is closed with count 0 and description
            // "process_locked", and finally still closes the connections.
            if (!lockCron) {//processo bloqueado por outra execução
               this.getProcessManage().getCron().setCountResult(countResult);
               this.getProcessManage().getCron().setDescription("process_locked");
               this.getProcessManage().endCron(null);
               return countResult;
            }
            // lockTaken records that this run owns the lock, so the catch block only releases a
            // lock it actually took.
            lockTaken = true;
         }

         DeleteCronLog dDeleteCronLog = new DeleteCronLog();
         dDeleteCronLog.setProcessManage(this.getProcessManage());
         countResult = dDeleteCronLog.process();

         DeleteErrorImportLog deleteErrorImportLog = new DeleteErrorImportLog();
         deleteErrorImportLog.setProcessManage(this.getProcessManage());
         countResult = deleteErrorImportLog.process();

         CheckMdlDbConnection checkMdlDbConnection = new CheckMdlDbConnection();
         checkMdlDbConnection.setProcessManage(this.getProcessManage());
         countResult = checkMdlDbConnection.process();

         LicenceCheckByActivedUser licenceCheckByActivedUser = new LicenceCheckByActivedUser();
         licenceCheckByActivedUser.init();
         // process(true) runs the licence count at most once per day; its return value is ignored
         // and it does not change countResult.
         licenceCheckByActivedUser.process(true);

         if (this.isLockOverloadCronProcess()) {
            // The lock is released here on success. An exception above reaches catch, which
            // releases it there.
            this.getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO, "gmoodle_cron_general");
            // Cleared after release so that an exception thrown later by setCountResult or endCron
            // does not release the lock a second time.
            lockTaken = false;
         }

         this.getProcessManage().getCron().setCountResult(countResult);
         this.getProcessManage().endCron(null);

      } catch (Exception e) {
         // Failure path: release the lock if held, store the count reached so far, and close the
         // cron with the exception attached.
         e.printStackTrace();
         if (lockTaken) {
            this.getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO, "gmoodle_cron_general");
         }
         this.getProcessManage().getCron().setCountResult(countResult);
         this.getProcessManage().endCron(e);
         return countResult;
      } finally {
         // Runs on every path, including the early return for a locked run and the error return.
         this.getManageConnection().closeConnection();
         this.getManageConnection().closeConnectionLocal();
      }

      return countResult;
   }

   /**
    * Created lazily so that finally always has an instance to close, even when the setter was
    * never called.
    */
   public ManageConnection getManageConnection() {
      if (manageConnection == null) {
         manageConnection = new ManageConnection();
      }
      return manageConnection;
   }

   public void setManageConnection(ManageConnection manageConnection) {
      this.manageConnection = manageConnection;
   }

   public SistemaProcessManage getProcessManage() {
      return processManage;
   }

   public void setProcessManage(SistemaProcessManage processManage) {
      this.processManage = processManage;
   }

   public boolean isLockOverloadCronProcess() {
      return lockOverloadCronProcess;
   }

   public void setLockOverloadCronProcess(boolean lockOverloadCronProcess) {
      this.lockOverloadCronProcess = lockOverloadCronProcess;
   }

}
