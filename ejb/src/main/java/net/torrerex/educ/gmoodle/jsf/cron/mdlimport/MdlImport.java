/*
 * Pulls data from configured portals into the local store in five scheduled variants: two import
 * levels and three update levels. Each public run calls init to look up the EJB facades and build
 * a SistemaProcessManage, then starts a cron record and may take a cron-wide lock. It then walks
 * each entity and each of that entity's portals, handing every portal to the matching per-portal
 * method. That method takes a portal lock, opens a process record with an expected step count,
 * runs a fixed chain of importers that share this object's ManageConnection and process manager,
 * and sums the counts they return.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlimport;

import java.util.List;

import net.torrerex.educ.gmoodle.jsf.ApplicationBean;
import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSync;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.jsf.cron.mdlconsolidate.MdlImportIportal;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.educ.gmoodle.util.ManageConnection;
import net.torrerex.sistema.CONSTANTES;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessCronFacadeLocal;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessFacadeLocal;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessItemFacadeLocal;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessLockFacadeLocal;
import net.torrerex.sistema.process.util.SistemaProcessManage;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.util.Param;

/**
 * Run state lives in fields. Every public run calls init, which replaces the facades, the process
 * manager and the lock switch, and the per-portal methods read those fields instead of taking them
 * as arguments. A per-portal method therefore only works on an instance whose init has already
 * run.
 */
public class MdlImport {

	/**
	 * Created and used only inside init, for one getConexao call and the six JNDI lookups; nothing
	 * else in this class reads it.
	 */
	private FabricaConexao factoryConnection;
	
	/**
	 * Passed to every JNDI lookup, to every MdlImportLocalConfig and MdlImportPaginingLocalConfig,
	 * and to every importer constructor. setApplicationName can change it, but the next init
	 * reloads it from TorrerexUtil.
	 */
	private String applicationName;

	/**
	 * Supplies the existence check, the entity list and the per-entity portal list to the run
	 * methods, and is also handed to each importer.
	 */
	private GmoodlePortalFacadeLocal portalEjbLocal;
	/**
	 * Never called in this class; it is only passed on to each importer's constructor.
	 */
	private GmoodleImportFacadeLocal importEjbLocal;

	/**
	 * Created on first use by getManageConnection and then shared by every importer step. Both of
	 * its connections are closed in the finally of each portal that got its lock, and again in the
	 * finally of each run. The same object is then handed to the next portal.
	 */
	private ManageConnection manageConnection;

	/**
	 * The four process facades are used only to build processManage in init.
	 */
	private SistemaProcessCronFacadeLocal processCronEjbLocal;
	private SistemaProcessFacadeLocal processEjbLocal;
	private SistemaProcessItemFacadeLocal processItemEjbLocal;
	private SistemaProcessLockFacadeLocal processLockEjbLocal;
	/**
	 * Every cron, lock, process and progress call goes through this object. The run methods call
	 * setEntity before an entity's portals, and the per-portal methods call setReference with the
	 * portal id before locking and starting a process.
	 */
	private SistemaProcessManage processManage;
	/**
	 * Loaded in init from the default-entity MdlImportLocalConfig. When true, each run asks for a
	 * lock keyed by the default entity and the cron name, and stops with count 0 if it is refused;
	 * when false, no such lock is requested. It keeps its previous value, false on a fresh
	 * instance, if init fails before reaching it.
	 */
	private boolean lockOverloadCronProcess;
	
	/**
	 * These three role-assignment settings are written by updateLevel2 for each entity, just
	 * before that entity's portals run, and are read by updateLevel2Process through the getters.
	 * They start null, so a direct call to updateLevel2Process without updateLevel2 hands nulls to
	 * MdlImportRoleAssignments. During a run they hold the values of the entity being processed.
	 */
	private Long roleAssignmentDefaultAtiveStatus;
	private Long roleAssignmentDefaultCancelStatus;
	private List roleAssignmentConfigStatusCancel;

	/**
	 * Called first by each of the five run methods. Any exception is printed and swallowed, so
	 * fields past the failing step keep their earlier values, null on a fresh instance. With
	 * processManage null, the run's startCron throws NullPointerException inside its try,
	 * endCronComErro skips the cron because of its null check, and the run returns 0.
	 */
	public void init() {
		try {

			factoryConnection = new FabricaConexao();
			 // The returned value is discarded; the lookups below go through lookupJndi on the
			 // same factory instead.
			 factoryConnection.getConexao();
					 
			// Must be set before the lookups, since all six pass it. The two gmoodle facades are
			// looked up under torrerex-gmoodle-ejb/ and the four process facades under
			// torrerex-sistema-ejb/; each is cast to the local interface whose name is passed as
			// the last argument.
			applicationName = TorrerexUtil.getApplicationName();

			portalEjbLocal = (GmoodlePortalFacadeLocal) factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(),applicationName  ,"torrerex-gmoodle-ejb/", "GmoodlePortalFacade",
					"net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal");

			importEjbLocal = (GmoodleImportFacadeLocal) factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(),applicationName  , "torrerex-gmoodle-ejb/", "GmoodleImportFacade",
					"net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal");

			processCronEjbLocal = (SistemaProcessCronFacadeLocal) factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(),applicationName  ,
					"torrerex-sistema-ejb/", "SistemaProcessCronFacade",
					"net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessCronFacadeLocal");

			processEjbLocal = (SistemaProcessFacadeLocal) factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(),applicationName  ,
					"torrerex-sistema-ejb/", "SistemaProcessFacade",
					"net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessFacadeLocal");

			processItemEjbLocal = (SistemaProcessItemFacadeLocal) factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(),applicationName  ,
					"torrerex-sistema-ejb/", "SistemaProcessItemFacade",
					"net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessItemFacadeLocal");

			processLockEjbLocal = (SistemaProcessLockFacadeLocal) factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(),applicationName  , 
					"torrerex-sistema-ejb/", "SistemaProcessLockFacade",
					"net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessLockFacadeLocal");

			// Built only after all six lookups have returned, so a failed lookup leaves
			// processManage as it was and also skips the module and lock-switch setup that
			// follows.
			processManage = new SistemaProcessManage(processCronEjbLocal,
					processEjbLocal, processItemEjbLocal, processLockEjbLocal);
			// The module is set on the manager here, before any run method starts its cron.
			processManage.setModule(ApplicationBean.modulo); 
			// Read with the default entity rather than a per-entity id, so one setting governs the
			// cron-wide lock of every run, whatever entities are processed later.
			lockOverloadCronProcess = new MdlImportLocalConfig(applicationName, CONSTANTES.ENTIDADE_PADRAO).getLockOverloadCronProcess();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs the first import level over every entity and portal and returns the summed count.
	 * Failures inside the body are caught below, so callers see an exception only if
	 * endCronComErro or the finally block throws.
	 */
	public long importLevel1() throws Exception {

		// Running total over all portals. On a failure, endCronComErro stores the partial total on
		// the cron, and it is still returned after the finally block.
		long countResult = 0;

		this.init();
		// True only while this run holds the cron-wide lock, so the error path releases that lock
		// only when it was granted.
		boolean lockCron = false;

		try {
			// The cron record starts before the lock attempt, so even a run that is locked out
			// leaves a closed cron with description process_locked and count 0.
			this.getProcessManage().startCron("gmoodle_cron_mdl_import_level1");
			if (isLockOverloadCronProcess()) {
				lockCron = this.getProcessManage().startLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO,
						"gmoodle_cron_mdl_import_level1");
				// Lock refused: the cron is closed with count 0 and the method returns. Returning
				// from inside try still runs the finally block, which closes the connection.
				if (!lockCron) {
					this.getProcessManage().getCron().setCountResult(countResult);
					this.getProcessManage().getCron().setDescription("process_locked");
					this.getProcessManage().endCron(null);
					return countResult;
				}
			}

			// Checked before fetching the entity list. When nothing is due, the cron closes with
			// description no_etity_for_exec and count 0, and endLock is called on the cron-wide
			// key before returning.
			if (!portalEjbLocal.existEntityForExecCronImport()) {
				this.getProcessManage().getCron().setCountResult(countResult);
				this.getProcessManage().getCron().setDescription("no_etity_for_exec");
				this.getProcessManage().endCron(null);
				this.getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO,
						"gmoodle_cron_mdl_import_level1");
				return countResult;
			}

			// Only null stops the run here, with no_portal_for_exec. An empty list passes: the
			// loop runs zero times and the cron ends normally with count 0 and no description set.
			List list = portalEjbLocal.getEntityForExecCronImport();
			if (list == null) {
				this.getProcessManage().getCron().setCountResult(countResult);
				this.getProcessManage().getCron().setDescription("no_portal_for_exec");
				this.getProcessManage().endCron(null);
				this.getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO,
						"gmoodle_cron_mdl_import_level1");
				return countResult;
			}

			// Entities are handled one after another in list order, with setEntity called on the
			// manager before any of that entity's portals.
			for (int i = 0; i < list.size(); i++) {
				// Elements must be Long. Any other type throws ClassCastException, which the outer
				// catch prints. That skips the remaining entities; the catch then ends the cron and
				// releases the cron-wide lock when it was taken.
				Long entity = (Long) list.get(i);
				this.getProcessManage().setEntity(entity);

				// Paging settings are read once per entity and shared by every portal and importer
				// of that entity.
				MdlImportPaginingLocalConfig mdlImportPaginingConfig = new MdlImportPaginingLocalConfig(applicationName, entity);

				List<GmoodlePortal> listPortal = portalEjbLocal.getPortalForExecCronImport(entity);
				// The entity's portal count is added to the cron's expected total before any of
				// its portals runs; for example, entities with 2 and 3 portals add 5 in all. Only
				// portals that finish every step add to the done count.
				this.getProcessManage().addCronDataShouldProcess(listPortal.size());

				for (int j = 0; j < listPortal.size(); j++) {

					GmoodlePortal portal = listPortal.get(j);
					// Each portal adds what it counted. A portal refused its lock adds 0, and one
					// whose step throws adds the rows counted before the failure.
					countResult = countResult + importLevel1Process(mdlImportPaginingConfig, portal);
				}
			}

			// The total is set before endCron so the closed cron record holds it. The cron-wide
			// lock is released after the cron ends, and only when the switch is on.
			this.getProcessManage().getCron().setCountResult(countResult);
			this.getProcessManage().endCron(null);

			if (isLockOverloadCronProcess()) {
				this.getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO,
						"gmoodle_cron_mdl_import_level1");
			}

		} catch (Exception e) {
			// Reached by failures outside the per-portal try blocks: a manager left null by init,
			// a facade call that throws, or a throw while decoding a plugin portal's auth key
			// before its lock. The remaining entities and portals are skipped.
			e.printStackTrace();
			this.endCronComErro("gmoodle_cron_mdl_import_level1", lockCron, countResult, e);

		} finally {
			// Runs on every exit, the early returns included, so the shared connection is closed
			// at the end of the run even though each locked portal has already closed it.
			this.getManageConnection().closeConnection();
			this.getManageConnection().closeConnectionLocal();
		}

		return countResult;
	}

	/**
	 * Imports one portal at the first level in five fixed steps: users, course categories,
	 * courses, log and the MdlImportIportal step, each adding its count to the result. It uses the
	 * facade, applicationName and processManage fields, so init must have run.
	 */
	public long importLevel1Process(MdlImportPaginingLocalConfig mdlImportPaginingConfig, GmoodlePortal portal)
			throws Exception {

		long countResult = 0;
		// Handed unchanged to each importer's dbimport. Both import levels fix 20 here, while the
		// update runs pass 30 in as a parameter.
		int operation = 20;
 
		// The portal id becomes the manager's reference before the lock is tried and the process
		// is started.
		this.getProcessManage().setReference(portal.getId());
		GMoodleHttpSyncDTO syncDto = null;
		
		// For a portal whose connection type is PLUGIN_GMOODLE_X-REPORTER, a GMoodleHttpSyncDTO is
		// decoded from its HTTP auth key and the portal is attached to it. Each step below repeats
		// the same test and passes syncDto instead of the portal. This runs before the try, so a
		// failure here reaches the run method's catch rather than this method's.
		if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
			 GMoodleHttpSync auth = new GMoodleHttpSync();
			 syncDto = auth.decodeCodeAuth(portal.getKeyAuthHttp());
			 syncDto.setPortal(portal);
		}

		// The lock key is the portal id plus this process name. When startLock returns false,
		// nothing is imported and 0 is returned.
		boolean lock = this.getProcessManage().startLock(portal.getId(), "gmoodle_mdl_import_level1");
		if (lock) {
			this.getProcessManage().startProcess("gmoodle_mdl_import_level1");
			// Five expected steps, one for each addProcessDataProcess call below, so a portal that
			// completes reports 5 of 5.
			this.getProcessManage().addProcessDataShouldProcess(5L);

			try {
				// Every step follows the same pattern: build the importer with the application
				// name, paging config and both facades, give it the shared process manager, call
				// the dbimport overload for the portal's connection type, add the result, and mark
				// one step done.
				MdlImportUser mdlImportUser = new MdlImportUser(applicationName, mdlImportPaginingConfig, importEjbLocal,
						portalEjbLocal);
				mdlImportUser.setProcessManage(this.getProcessManage());
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult + mdlImportUser.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult + mdlImportUser.dbimport(this.getManageConnection(), portal, operation, false);
				}

				
				// The step is marked only after dbimport returns, so when a step throws, the done
				// count stops one short of it; if the courses step throws, two steps are marked.
				this.getProcessManage().addProcessDataProcess();

				MdlImportCourseCategories mdlImportCourseCategories = new MdlImportCourseCategories(applicationName,
						mdlImportPaginingConfig, importEjbLocal, portalEjbLocal);
				mdlImportCourseCategories.setProcessManage(this.getProcessManage());
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult + mdlImportCourseCategories.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult + mdlImportCourseCategories.dbimport(this.getManageConnection(), portal, operation, false );
				}

				
				
				this.getProcessManage().addProcessDataProcess();

				MdlImportCourse mdlImportCourse = new MdlImportCourse(applicationName, mdlImportPaginingConfig,
						importEjbLocal, portalEjbLocal);
				mdlImportCourse.setProcessManage(this.getProcessManage());
				
			
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult + mdlImportCourse.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult + mdlImportCourse.dbimport(this.getManageConnection(), portal, operation, false);
				}

				
				
				this.getProcessManage().addProcessDataProcess();

				MdlImportLog mdlImportLog = new MdlImportLog(applicationName, mdlImportPaginingConfig, importEjbLocal,
						portalEjbLocal);
				mdlImportLog.setProcessManage(this.getProcessManage());
				mdlImportLog.setProcessManage(this.getProcessManage());
				
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult + mdlImportLog.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult + mdlImportLog.dbimport(this.getManageConnection(), portal, operation, false);
				}

				this.getProcessManage().addProcessDataProcess();
		 
				
				// This importer comes from the consolidation package, and its dbimport takes only
				// the portal or syncDto and the flag, with no connection and no operation.
				MdlImportIportal mdlImportIportal = new MdlImportIportal(applicationName, mdlImportPaginingConfig, importEjbLocal,
						portalEjbLocal);
				mdlImportIportal.setProcessManage(this.getProcessManage());

				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult + mdlImportIportal.dbimport(syncDto, false);
				}else {
					countResult = countResult + mdlImportIportal.dbimport(portal, false);
				}

				this.getProcessManage().addProcessDataProcess();
				
				
				
				// The count is stored on the process before endProcess; then the cron's done count
				// goes up by one and the portal lock is released.
				this.getProcessManage().getProcess().setCountResult(countResult);
				this.getProcessManage().endProcess(null);

				this.getProcessManage().addCronDataProcess();
				this.getProcessManage().endLock(portal.getId(), "gmoodle_mdl_import_level1");

			} catch (Exception e) {

				// A failing step stops the rest of this portal only. The lock is released, the
				// partial count is saved, the process ends with the exception, and the partial
				// count is returned so the run moves on to the next portal. addCronDataProcess is
				// not called on this path, so the portal is not added to the cron's done count.
				e.printStackTrace();
				this.getProcessManage().endLock(portal.getId(), "gmoodle_mdl_import_level1");
				this.getProcessManage().getProcess().setCountResult(countResult);
				this.getProcessManage().endProcess(e);

			} finally {
				// Closes both connections after every portal that got its lock, whether or not its
				// steps succeeded; a portal refused the lock never reaches this.
				this.getManageConnection().closeConnection();
				this.getManageConnection().closeConnectionLocal();
			}
		} else {
			// No process is started and nothing is counted. The run methods do not reset the
			// description before endCron, so the cron can close with process_locked even when
			// other portals were imported.
			this.getProcessManage().getCron().setDescription("process_locked");

		}

		return countResult;
	}

	/**
	 * Second import level. It follows the same cron flow as importLevel1 under its own cron and
	 * lock name, and adds a per-entity default active status passed to every portal of that
	 * entity.
	 */
	public long importLevel2() throws Exception {

		long countResult = 0;

		this.init();
		boolean lockCron = false;

		try {
			this.getProcessManage().startCron("gmoodle_cron_mdl_import_level2");
			if (isLockOverloadCronProcess()) {
				lockCron = this.getProcessManage().startLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO,
						"gmoodle_cron_mdl_import_level2");
				// As at the first level, a refused cron-wide lock closes the cron with count 0
				// before any entity is read.
				if (!lockCron) {
					this.getProcessManage().getCron().setCountResult(countResult);
					this.getProcessManage().getCron().setDescription("process_locked");
					this.getProcessManage().endCron(null);
					return countResult;
				}
			}

			if (!portalEjbLocal.existEntityForExecCronImport()) {
				this.getProcessManage().getCron().setCountResult(countResult);
				this.getProcessManage().getCron().setDescription("no_etity_for_exec");
				this.getProcessManage().endCron(null);
				this.getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO,
						"gmoodle_cron_mdl_import_level2");
				return countResult;
			}

			List list = portalEjbLocal.getEntityForExecCronImport();
			if (list == null) {
				this.getProcessManage().getCron().setCountResult(countResult);
				this.getProcessManage().getCron().setDescription("no_portal_for_exec");
				this.getProcessManage().endCron(null);
				this.getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO,
						"gmoodle_cron_mdl_import_level2");
				return countResult;
			}

			for (int i = 0; i < list.size(); i++) {
				Long entity = (Long) list.get(i);
				this.getProcessManage().setEntity(entity);

				MdlImportPaginingLocalConfig mdlImportPaginingConfig = new MdlImportPaginingLocalConfig(applicationName, entity);

				// Local config is read per entity, so each entity's default active status reaches
				// only its own portals. Here it is passed as a parameter, not stored in a field as
				// updateLevel2 does.
				MdlImportLocalConfig mdlImportLocalConfig = new MdlImportLocalConfig(applicationName, entity);
				Long defaultAtiveStatus = mdlImportLocalConfig.getDefaultAtiveStatus();

				List<GmoodlePortal> listPortal = portalEjbLocal.getPortalForExecCronImport(entity);
				this.getProcessManage().addCronDataShouldProcess(listPortal.size());

				for (int j = 0; j < listPortal.size(); j++) {

					GmoodlePortal portal = listPortal.get(j);
					countResult = countResult + importLevel2Process(mdlImportPaginingConfig, defaultAtiveStatus,
							portal);
				}
			}

			this.getProcessManage().getCron().setCountResult(countResult);
			this.getProcessManage().endCron(null);

			if (isLockOverloadCronProcess()) {
				this.getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO,
						"gmoodle_cron_mdl_import_level2");
			}

		} catch (Exception e) {
			e.printStackTrace();
			this.endCronComErro("gmoodle_cron_mdl_import_level2", lockCron, countResult, e);

		} finally {
			// Closes the shared connection once more at the end of the run, after every portal has
			// closed it in its own finally.
			this.getManageConnection().closeConnection();
			this.getManageConnection().closeConnectionLocal();
		}

		return countResult;
	}

	/**
	 * Imports one portal at the second level with up to 25 steps. Four need version 2.0 or later
	 * (enrol, user enrolments, cohort, cohort members) and one needs 1.9 or later (grade
	 * categories); the other 20 always run, in the order written.
	 */
	public long importLevel2Process(MdlImportPaginingLocalConfig mdlImportPaginingConfig, Long defaultAtiveStatus,GmoodlePortal portal)
			throws Exception {

		long countResult = 0;
		
		int operation = 20;
		
		this.getProcessManage().setReference(portal.getId());
		GMoodleHttpSyncDTO syncDto = null;
		
		// Same connection-type test as the first level. It is evaluated here and again at every
		// step, always on the same portal, so every step of a portal takes the same branch.
		if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
			 GMoodleHttpSync auth = new GMoodleHttpSync();
			 syncDto = auth.decodeCodeAuth(portal.getKeyAuthHttp());
			 syncDto.setPortal(portal);
		}

		boolean lock = this.getProcessManage().startLock(portal.getId(), "gmoodle_mdl_import_level2");
		if (lock) {
			this.getProcessManage().startProcess("gmoodle_mdl_import_level2");
			
			// The expected count follows the version gates of the optional steps: 20 base steps,
			// plus grade categories from 1.9, plus four more from 2.0. A portal below 1.9 expects
			// 20, one from 1.9 up to 2.0 expects 21, and one at 2.0 or later expects 25. The tests
			// use >=, so the threshold versions themselves are included.
			if (ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("2.0")) {
				this.getProcessManage().addProcessDataShouldProcess(25L);
			} else if (ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("1.9")) {
				this.getProcessManage().addProcessDataShouldProcess(21L);
			} else {
				this.getProcessManage().addProcessDataShouldProcess(20L);
			}		

			try {
				MdlImportUser mdlImportUser = new MdlImportUser(applicationName, mdlImportPaginingConfig, importEjbLocal,
						portalEjbLocal);
				mdlImportUser.setProcessManage(this.getProcessManage());
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult + mdlImportUser.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult + mdlImportUser.dbimport(this.getManageConnection(), portal, operation, false);
				}

				
				this.getProcessManage().addProcessDataProcess();

				MdlImportCourseCategories mdlImportCourseCategories = new MdlImportCourseCategories(applicationName,mdlImportPaginingConfig, importEjbLocal, portalEjbLocal);
				mdlImportCourseCategories.setProcessManage(this.getProcessManage());
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult + mdlImportCourseCategories.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult + mdlImportCourseCategories.dbimport(this.getManageConnection(), portal, operation, false);
				}

				
				this.getProcessManage().addProcessDataProcess();

				MdlImportCourse mdlImportCourse = new MdlImportCourse(applicationName, mdlImportPaginingConfig,
						importEjbLocal, portalEjbLocal);
				mdlImportCourse.setProcessManage(this.getProcessManage());
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult + mdlImportCourse.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult + mdlImportCourse.dbimport(this.getManageConnection(), portal, operation, false);
				}

				
		
				
				
				this.getProcessManage().addProcessDataProcess();

				// Same 2.0 gate as the expected count above. Enrol runs before user enrolments,
				// and both run after the courses they refer to.
				if (ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("2.0")) {

					MdlImportEnrol mdlImportEnrol = new MdlImportEnrol(applicationName, mdlImportPaginingConfig,
							importEjbLocal, portalEjbLocal);
					mdlImportEnrol.setProcessManage(this.getProcessManage());
					
					if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
						countResult = countResult + mdlImportEnrol.dbimport(this.getManageConnection(), syncDto, operation, false);
					}else {
						countResult = countResult + mdlImportEnrol.dbimport(this.getManageConnection(), portal, operation, false);
					}

					
					this.getProcessManage().addProcessDataProcess();

					MdlImportUserEnrolments mdlImportUserEnrolments = new MdlImportUserEnrolments(applicationName,mdlImportPaginingConfig, importEjbLocal, portalEjbLocal);
					mdlImportUserEnrolments.setProcessManage(this.getProcessManage());
					
					if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
						countResult = countResult + mdlImportUserEnrolments.dbimport(this.getManageConnection(), syncDto, operation, false);
					}else {
						countResult = countResult + mdlImportUserEnrolments.dbimport(this.getManageConnection(), portal, operation, false);
					}

					this.getProcessManage().addProcessDataProcess();

				}

				// Role and config run before role assignments, which run before groups and group
				// members.
				MdlImportRole mdlImportRole = new MdlImportRole(applicationName, mdlImportPaginingConfig,
						importEjbLocal, portalEjbLocal);
				mdlImportRole.setProcessManage(this.getProcessManage());
				
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult + mdlImportRole.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult + mdlImportRole.dbimport(this.getManageConnection(), portal, operation, false);
				}

				
				this.getProcessManage().addProcessDataProcess();

				MdlImportConfig mdlImportConfig = new MdlImportConfig(applicationName, mdlImportPaginingConfig,
						importEjbLocal, portalEjbLocal);
				mdlImportConfig.setProcessManage(this.getProcessManage());
				
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult + mdlImportConfig.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult + mdlImportConfig.dbimport(this.getManageConnection(), portal, operation, false);
				}

				
				
				this.getProcessManage().addProcessDataProcess();

				MdlImportRoleAssignments mdlImportRoleAssignments = new MdlImportRoleAssignments(applicationName,mdlImportPaginingConfig, importEjbLocal, portalEjbLocal);
				mdlImportRoleAssignments.setProcessManage(this.getProcessManage());
				// The entity's default active status from importLevel2 is the only role-assignment
				// setting given at this level; the cancel settings are set only in
				// updateLevel2Process.
				mdlImportRoleAssignments.setDefaultAtiveStatus(defaultAtiveStatus);
				
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult + mdlImportRoleAssignments.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult + mdlImportRoleAssignments.dbimport(this.getManageConnection(), portal, operation, false);
				}

				
				this.getProcessManage().addProcessDataProcess();

				MdlImportGroups mdlImportGroups = new MdlImportGroups(applicationName, mdlImportPaginingConfig,
						importEjbLocal, portalEjbLocal);
				mdlImportGroups.setProcessManage(this.getProcessManage());
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult + mdlImportGroups.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult + mdlImportGroups.dbimport(this.getManageConnection(), portal, operation, false);
				}

				
				this.getProcessManage().addProcessDataProcess();

				MdlImportGroupsMembers mdlImportGroupsMembers = new MdlImportGroupsMembers(applicationName,
						mdlImportPaginingConfig, importEjbLocal, portalEjbLocal);
				mdlImportGroupsMembers.setProcessManage(this.getProcessManage());
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult + mdlImportGroupsMembers.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult + mdlImportGroupsMembers.dbimport(this.getManageConnection(), portal, operation, false);
				}

				this.getProcessManage().addProcessDataProcess();

				MdlImportScale mdlImportScale = new MdlImportScale(applicationName, mdlImportPaginingConfig,
						importEjbLocal, portalEjbLocal);
				mdlImportScale.setProcessManage(this.getProcessManage());
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult + mdlImportScale.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult + mdlImportScale.dbimport(this.getManageConnection(), portal, operation, false);
				}

				
				this.getProcessManage().addProcessDataProcess();

				// Grade categories are skipped below 1.9, the one step that separates the expected
				// counts of 20 and 21. When present, they run between scale and grade items.
				if (ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("1.9")) {

					MdlImportGradeCategories mdlImportGradeCategories = new MdlImportGradeCategories(applicationName,
							mdlImportPaginingConfig, importEjbLocal, portalEjbLocal);
					mdlImportGradeCategories.setProcessManage(this.getProcessManage());
					
					if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
						countResult = countResult + mdlImportGradeCategories.dbimport(this.getManageConnection(), syncDto, operation, false);
					}else {
						countResult = countResult + mdlImportGradeCategories.dbimport(this.getManageConnection(), portal, operation, false);
					}

					
					this.getProcessManage().addProcessDataProcess();

				}

				MdlImportGradeItems mdlImportGradeItems = new MdlImportGradeItems(applicationName,
						mdlImportPaginingConfig, importEjbLocal, portalEjbLocal);
				mdlImportGradeItems.setProcessManage(this.getProcessManage());
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult + mdlImportGradeItems.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult + mdlImportGradeItems.dbimport(this.getManageConnection(), portal, operation, false);
				}

	
				this.getProcessManage().addProcessDataProcess();
 
				MdlImportGradeLetters mdlImportGradeLetters = new MdlImportGradeLetters(applicationName,
						mdlImportPaginingConfig, importEjbLocal, portalEjbLocal);
				mdlImportGradeLetters.setProcessManage(this.getProcessManage());

				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult + mdlImportGradeLetters.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult + mdlImportGradeLetters.dbimport(this.getManageConnection(), portal, operation, false);
				}

				
				this.getProcessManage().addProcessDataProcess();

				MdlImportGradeGrades mdlImportGradeGrades = new MdlImportGradeGrades(applicationName,
						mdlImportPaginingConfig, importEjbLocal, portalEjbLocal);
				mdlImportGradeGrades.setProcessManage(this.getProcessManage());
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult + mdlImportGradeGrades.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult + mdlImportGradeGrades.dbimport(this.getManageConnection(), portal, operation, false);
				}

				
				this.getProcessManage().addProcessDataProcess();

				// Course sections and modules run after all the grade steps and before the three
				// forum steps.
				MdlImportCourseSections mdlImportCourseSections = new MdlImportCourseSections(applicationName,
						mdlImportPaginingConfig, importEjbLocal, portalEjbLocal);
				mdlImportCourseSections.setProcessManage(this.getProcessManage());
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult + mdlImportCourseSections.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult + mdlImportCourseSections.dbimport(this.getManageConnection(), portal, operation, false);
				}

				this.getProcessManage().addProcessDataProcess();

				MdlImportCourseModules mdlImportCourseModules = new MdlImportCourseModules(applicationName,
						mdlImportPaginingConfig, importEjbLocal, portalEjbLocal);
				mdlImportCourseModules.setProcessManage(this.getProcessManage());
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult + mdlImportCourseModules.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult + mdlImportCourseModules.dbimport(this.getManageConnection(), portal, operation, false);
				}

				this.getProcessManage().addProcessDataProcess();

				MdlImportForum mdlImportForum = new MdlImportForum(applicationName, mdlImportPaginingConfig,
						importEjbLocal, portalEjbLocal);
				mdlImportForum.setProcessManage(this.getProcessManage());
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult +mdlImportForum.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult +mdlImportForum.dbimport(this.getManageConnection(), portal, operation, false);
				}

				
				this.getProcessManage().addProcessDataProcess();

				MdlImportForumDiscussions mdlImportForumDiscussions = new MdlImportForumDiscussions(applicationName,
						mdlImportPaginingConfig, importEjbLocal, portalEjbLocal);
				mdlImportForumDiscussions.setProcessManage(this.getProcessManage());
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult + mdlImportForumDiscussions.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult + mdlImportForumDiscussions.dbimport(this.getManageConnection(), portal, operation, false);
				}

		

				this.getProcessManage().addProcessDataProcess();

				MdlImportForumPosts mdlImportForumPosts = new MdlImportForumPosts(applicationName,
						mdlImportPaginingConfig, importEjbLocal, portalEjbLocal);
				mdlImportForumPosts.setProcessManage(this.getProcessManage());
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult + mdlImportForumPosts.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult + mdlImportForumPosts.dbimport(this.getManageConnection(), portal, operation, false);
				}

		
				this.getProcessManage().addProcessDataProcess();
  
				MdlImportUserInfoCategory mdlImportUserInfoCategory = new MdlImportUserInfoCategory(applicationName,
						mdlImportPaginingConfig, importEjbLocal, portalEjbLocal);
				mdlImportUserInfoCategory.setProcessManage(this.getProcessManage());
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult + mdlImportUserInfoCategory.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult + mdlImportUserInfoCategory.dbimport(this.getManageConnection(), portal, operation, false);
				}

				
				this.getProcessManage().addProcessDataProcess();

				MdlImportUserInfoField mdlImportUserInfoField = new MdlImportUserInfoField(applicationName,
						mdlImportPaginingConfig, importEjbLocal, portalEjbLocal);
				mdlImportUserInfoField.setProcessManage(this.getProcessManage());
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult + mdlImportUserInfoField.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult + mdlImportUserInfoField.dbimport(this.getManageConnection(), portal, operation, false);
				}

		
				this.getProcessManage().addProcessDataProcess();

				MdlImportUserInfoData mdlImportUserInfoData = new MdlImportUserInfoData(applicationName,
						mdlImportPaginingConfig, importEjbLocal, portalEjbLocal);
				mdlImportUserInfoData.setProcessManage(this.getProcessManage());
				
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult + mdlImportUserInfoData.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult + mdlImportUserInfoData.dbimport(this.getManageConnection(), portal, operation, false);
				}
	
 
				this.getProcessManage().addProcessDataProcess();

				// The cohort steps share the 2.0 gate with the enrolment pair. Below 2.0 both
				// pairs are skipped, which accounts for the four steps between the expected counts
				// of 21 and 25.
				if (ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("2.0")) {

					MdlImportCohort mdlImportCohort = new MdlImportCohort(applicationName, mdlImportPaginingConfig,
							importEjbLocal, portalEjbLocal);
					mdlImportCohort.setProcessManage(this.getProcessManage());
					
			
					if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
						countResult = countResult + mdlImportCohort.dbimport(this.getManageConnection(), syncDto, operation, false);
					}else {
						countResult = countResult + mdlImportCohort.dbimport(this.getManageConnection(), portal, operation, false);
					}
					

					this.getProcessManage().addProcessDataProcess();
					MdlImportCohortMembers mdlImportCohortMembers = new MdlImportCohortMembers(applicationName,mdlImportPaginingConfig, importEjbLocal, portalEjbLocal);
					mdlImportCohortMembers.setProcessManage(this.getProcessManage());
					
				
					if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
						countResult = countResult + mdlImportCohortMembers.dbimport(this.getManageConnection(), syncDto, operation, false);
					}else {
						countResult = countResult + mdlImportCohortMembers.dbimport(this.getManageConnection(), portal, operation, false);
					}
					this.getProcessManage().addProcessDataProcess();

				}

				// Here the cron's done count goes up before the process ends, the reverse of
				// importLevel1Process; either way it is skipped when a step throws.
				this.getProcessManage().addCronDataProcess();

				this.getProcessManage().getProcess().setCountResult(countResult);
				this.getProcessManage().endProcess(null);

				this.getProcessManage().endLock(portal.getId(), "gmoodle_mdl_import_level2");

			} catch (Exception e) {

				// Same recovery as at the first level: the lock is released first, the partial
				// count is saved, the exception is recorded on the process, and the partial count
				// is returned to the loop in importLevel2.
				e.printStackTrace();
				this.getProcessManage().endLock(portal.getId(), "gmoodle_mdl_import_level2");
				this.getProcessManage().getProcess().setCountResult(countResult);
				this.getProcessManage().endProcess(e);

			} finally {
				this.getManageConnection().closeConnection();
				this.getManageConnection().closeConnectionLocal();
			}
		} else {
			// A refused portal lock only sets the cron description, and the method returns 0.
			this.getProcessManage().getCron().setDescription("process_locked");
		}

		return countResult;
	}

	/**
	 *
	 * update first level import
	 * 
	 * @return
	 * @throws Exception
	 */
	public long updateLevel1() throws Exception {

		// First update level. It follows the same cron flow as importLevel1 under its own cron and
		// lock name, with operation 30 passed to every portal.
		long countResult = 0;
 
		this.init();
		boolean lockCron = false;

		try {
			this.getProcessManage().startCron("gmoodle_cron_mdl_import_update_level1");
			if (isLockOverloadCronProcess()) {
				lockCron = this.getProcessManage().startLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO,
						"gmoodle_cron_mdl_import_update_level1");
				// Locked out: the cron is closed with count 0 and the finally block still closes
				// the connection.
				if (!lockCron) {
					this.getProcessManage().getCron().setCountResult(countResult);
					this.getProcessManage().getCron().setDescription("process_locked");
					this.getProcessManage().endCron(null);
					return countResult;
				}
			}

			if (!portalEjbLocal.existEntityForExecCronImport()) {
				this.getProcessManage().getCron().setCountResult(countResult);
				this.getProcessManage().getCron().setDescription("no_etity_for_exec");
				this.getProcessManage().endCron(null);
				this.getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO,
						"gmoodle_cron_mdl_import_update_level1");
				return countResult;
			}

			List list = portalEjbLocal.getEntityForExecCronImport();
			if (list == null) {
				this.getProcessManage().getCron().setCountResult(countResult);
				this.getProcessManage().getCron().setDescription("no_portal_for_exec");
				this.getProcessManage().endCron(null);
				this.getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO,
						"gmoodle_cron_mdl_import_update_level1");
				return countResult;
			}

			for (int i = 0; i < list.size(); i++) {
				Long entity = (Long) list.get(i);
				this.getProcessManage().setEntity(entity);

				// Only paging config is read per entity at this level; no MdlImportLocalConfig is
				// created inside the loop.
				MdlImportPaginingLocalConfig mdlImportPaginingConfig = new MdlImportPaginingLocalConfig(applicationName,
						entity);
			 

				List<GmoodlePortal> listPortal = portalEjbLocal.getPortalForExecCronImport(entity);
				this.getProcessManage().addCronDataShouldProcess(listPortal.size());

				for (int j = 0; j < listPortal.size(); j++) {

					GmoodlePortal portal = listPortal.get(j);
					// The update levels pass 30 as the operation, whereas the import levels fix 20
					// inside their per-portal methods.
					countResult = countResult + updateLevel1Process(mdlImportPaginingConfig, portal, 30);
				}
			}

			this.getProcessManage().getCron().setCountResult(countResult);
			this.getProcessManage().endCron(null);

			if (isLockOverloadCronProcess()) {
				this.getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO,
						"gmoodle_cron_mdl_import_update_level1");
			}

		} catch (Exception e) {
			e.printStackTrace();
			this.endCronComErro("gmoodle_cron_mdl_import_update_level1", lockCron, countResult, e);

		} finally {
			this.getManageConnection().closeConnection();
			this.getManageConnection().closeConnectionLocal();
		}

		return countResult;
	}

 	/**
 	 * Updates one portal in nine or ten steps: users, course categories, courses, role, config,
 	 * scale, grade categories from 1.9, grade items, grade letters and grade grades. It has no
 	 * enrolment, group, forum, user-info or cohort steps, and it uses whatever operation the
 	 * caller passes.
 	 */
 	public long updateLevel1Process(MdlImportPaginingLocalConfig mdlImportPaginingConfig, GmoodlePortal portal, int operation) throws Exception {

		long countResult = 0; 
		// The reference is switched to this portal before its lock and process.
		this.getProcessManage().setReference(portal.getId());
		GMoodleHttpSyncDTO syncDto = null;
		
		// Same connection-type test as the import levels. For any other type syncDto stays null
		// and is never used, because every step repeats the test.
		if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
			 GMoodleHttpSync auth = new GMoodleHttpSync();
			 syncDto = auth.decodeCodeAuth(portal.getKeyAuthHttp());
			 syncDto.setPortal(portal);
		}

		// Keyed by portal id and this level's process name; a false result skips every step and
		// returns 0.
		boolean lock = this.getProcessManage().startLock(portal.getId(), "gmoodle_mdl_import_update_level1");
		if (lock) {
			this.getProcessManage().startProcess("gmoodle_mdl_import_update_level1");
			// Nine steps always run and grade categories is added from 1.9, so a portal below 1.9
			// expects 9 and one at 1.9 or later expects 10, matching the step marks below.
			if (ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("1.9")) {
				this.getProcessManage().addProcessDataShouldProcess(10L);
			} else {
				this.getProcessManage().addProcessDataShouldProcess(9L);
			}

			try {
				MdlImportUser mdlImportUser = new MdlImportUser(applicationName, mdlImportPaginingConfig, importEjbLocal,
						portalEjbLocal);
				mdlImportUser.setProcessManage(this.getProcessManage());
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult + mdlImportUser.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult + mdlImportUser.dbimport(this.getManageConnection(), portal, operation, false);
				}

				
				this.getProcessManage().addProcessDataProcess();

				MdlImportCourseCategories mdlImportCourseCategories = new MdlImportCourseCategories(applicationName,mdlImportPaginingConfig, importEjbLocal, portalEjbLocal);
				mdlImportCourseCategories.setProcessManage(this.getProcessManage());
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult + mdlImportCourseCategories.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult + mdlImportCourseCategories.dbimport(this.getManageConnection(), portal, operation, false);
				}

	
				this.getProcessManage().addProcessDataProcess();
 
				MdlImportCourse mdlImportCourse = new MdlImportCourse(applicationName, mdlImportPaginingConfig,
						importEjbLocal, portalEjbLocal);
				mdlImportCourse.setProcessManage(this.getProcessManage());
				
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult + mdlImportCourse.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult + mdlImportCourse.dbimport(this.getManageConnection(), portal, operation, false);
				}
				
				 
				this.getProcessManage().addProcessDataProcess();

				// At this level, role and config come right after courses, before scale and the
				// grade steps.
				MdlImportRole mdlImportRole = new MdlImportRole(applicationName, mdlImportPaginingConfig, importEjbLocal,
						portalEjbLocal);
				mdlImportRole.setProcessManage(this.getProcessManage());
				
	
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult + mdlImportRole.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult + mdlImportRole.dbimport(this.getManageConnection(), portal, operation, false);
				}


				this.getProcessManage().addProcessDataProcess();

				MdlImportConfig mdlImportConfig = new MdlImportConfig(applicationName, mdlImportPaginingConfig,
						importEjbLocal, portalEjbLocal);
				mdlImportConfig.setProcessManage(this.getProcessManage());

				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult + mdlImportConfig.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult + mdlImportConfig.dbimport(this.getManageConnection(), portal, operation, false);
				}


				this.getProcessManage().addProcessDataProcess();

				MdlImportScale mdlImportScale = new MdlImportScale(applicationName, mdlImportPaginingConfig,
						importEjbLocal, portalEjbLocal);
				mdlImportScale.setProcessManage(this.getProcessManage());
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult + mdlImportScale.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult + mdlImportScale.dbimport(this.getManageConnection(), portal, operation, false);
				}

			
				this.getProcessManage().addProcessDataProcess();

				// The only version gate at this level, and the reason the expected count is 9 or
				// 10.
				if (ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("1.9")) {

					MdlImportGradeCategories mdlImportGradeCategories = new MdlImportGradeCategories(applicationName,mdlImportPaginingConfig, importEjbLocal, portalEjbLocal);
					mdlImportGradeCategories.setProcessManage(this.getProcessManage());
					
					if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
						countResult = countResult + mdlImportGradeCategories.dbimport(this.getManageConnection(), syncDto, operation, false);
					}else {
						countResult = countResult + mdlImportGradeCategories.dbimport(this.getManageConnection(), portal, operation, false);
					}

				
					this.getProcessManage().addProcessDataProcess();

				}

				MdlImportGradeItems mdlImportGradeItems = new MdlImportGradeItems(applicationName,
						mdlImportPaginingConfig, importEjbLocal, portalEjbLocal);
				mdlImportGradeItems.setProcessManage(this.getProcessManage());
			 

				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult + mdlImportGradeItems.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult + mdlImportGradeItems.dbimport(this.getManageConnection(), portal, operation, false);
				}

				this.getProcessManage().addProcessDataProcess();

				MdlImportGradeLetters mdlImportGradeLetters = new MdlImportGradeLetters(applicationName,
						mdlImportPaginingConfig, importEjbLocal, portalEjbLocal);
				mdlImportGradeLetters.setProcessManage(this.getProcessManage());
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult + mdlImportGradeLetters.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult + mdlImportGradeLetters.dbimport(this.getManageConnection(), portal, operation, false);
				}

				this.getProcessManage().addProcessDataProcess();

				MdlImportGradeGrades mdlImportGradeGrades = new MdlImportGradeGrades(applicationName,
						mdlImportPaginingConfig, importEjbLocal, portalEjbLocal);
				mdlImportGradeGrades.setProcessManage(this.getProcessManage());
				
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult + mdlImportGradeGrades.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult + mdlImportGradeGrades.dbimport(this.getManageConnection(), portal, operation, false);
				}

				
				this.getProcessManage().addProcessDataProcess();
 
				// Stored on the process, then endProcess, then the cron done count and the lock
				// release, in the same order as importLevel1Process.
				this.getProcessManage().getProcess().setCountResult(countResult);
				this.getProcessManage().endProcess(null);

				this.getProcessManage().addCronDataProcess();
				this.getProcessManage().endLock(portal.getId(), "gmoodle_mdl_import_update_level1");

			} catch (Exception e) {
				// The lock is released and the process closed with the exception. The partial
				// count is returned, the cron done count stays unchanged, and the run continues
				// with the next portal.
				e.printStackTrace();
				this.getProcessManage().endLock(portal.getId(), "gmoodle_mdl_import_update_level1");
				this.getProcessManage().getProcess().setCountResult(countResult);
				this.getProcessManage().endProcess(e);

			} finally {
				this.getManageConnection().closeConnection();
				this.getManageConnection().closeConnectionLocal();
			}
		} else {
			// A refused lock counts nothing and starts no process; only the cron description
			// changes.
			this.getProcessManage().getCron().setDescription("process_locked");
		}

		return countResult;
	}

	/**
	 *
	 * update second level import
	 * 
	 * @return
	 * @throws Exception
	 */
	public long updateLevel2() throws Exception {

		// Second update level. Besides the paging config, each entity's MdlImportLocalConfig
		// supplies three role-assignment settings, which are stored in fields before that entity's
		// portals run.
		long countResult = 0;

		this.init();
		boolean lockCron = false;

		try {
			this.getProcessManage().startCron("gmoodle_cron_mdl_import_update_level2");
			if (isLockOverloadCronProcess()) {
				lockCron = this.getProcessManage().startLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO,
						"gmoodle_cron_mdl_import_update_level2");
				// Same early exit as the other runs when the cron-wide lock is refused.
				if (!lockCron) {
					this.getProcessManage().getCron().setCountResult(countResult);
					this.getProcessManage().getCron().setDescription("process_locked");
					this.getProcessManage().endCron(null);
					return countResult;
				}
			}

			if (!portalEjbLocal.existEntityForExecCronImport()) {
				this.getProcessManage().getCron().setCountResult(countResult);
				this.getProcessManage().getCron().setDescription("no_etity_for_exec");
				this.getProcessManage().endCron(null);
				this.getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO,
						"gmoodle_cron_mdl_import_update_level2");
				return countResult;
			}

			List list = portalEjbLocal.getEntityForExecCronImport();
			if (list == null) {
				this.getProcessManage().getCron().setCountResult(countResult);
				this.getProcessManage().getCron().setDescription("no_portal_for_exec");
				this.getProcessManage().endCron(null);
				this.getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO,
						"gmoodle_cron_mdl_import_update_level2");
				return countResult;
			}

			for (int i = 0; i < list.size(); i++) {
				Long entity = (Long) list.get(i);
				this.getProcessManage().setEntity(entity);

				MdlImportPaginingLocalConfig mdlImportPaginingConfig = new MdlImportPaginingLocalConfig(applicationName,entity);

				MdlImportLocalConfig mdlImportLocalConfig = new MdlImportLocalConfig(applicationName, entity);
				// Stored in fields because updateLevel2Process reads them through the getters
				// rather than as parameters. Each entity overwrites the previous entity's values,
				// so every portal sees the settings of its own entity.
				setRoleAssignmentConfigStatusCancel(mdlImportLocalConfig.getConfigStatusCancel());
				setRoleAssignmentDefaultAtiveStatus(mdlImportLocalConfig.getDefaultAtiveStatus());
				setRoleAssignmentDefaultCancelStatus(mdlImportLocalConfig.getDefaultCancelStatus());

				List<GmoodlePortal> listPortal = portalEjbLocal.getPortalForExecCronImport(entity);
				this.getProcessManage().addCronDataShouldProcess(listPortal.size());

				for (int j = 0; j < listPortal.size(); j++) {

					GmoodlePortal portal = listPortal.get(j);
					// The operation is 30, as at every update level.
					countResult = countResult + updateLevel2Process(mdlImportPaginingConfig,  portal, 30);
				}
			}

			this.getProcessManage().getCron().setCountResult(countResult);
			this.getProcessManage().endCron(null);

			if (isLockOverloadCronProcess()) {
				this.getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO,
						"gmoodle_cron_mdl_import_update_level2");
			}

		} catch (Exception e) {
			e.printStackTrace();
			this.endCronComErro("gmoodle_cron_mdl_import_update_level2", lockCron, countResult, e);

		} finally {
			this.getManageConnection().closeConnection();
			this.getManageConnection().closeConnectionLocal();
		}

		return countResult;
	}
 
	/**
	 * Updates one portal: users, role, course categories and courses, then enrolments from 2.0,
	 * role assignments with a cancellation pass, groups, group members, the three user-info steps,
	 * and cohorts from 2.0. Unlike the other levels, role runs second here, before course
	 * categories.
	 */
	public long updateLevel2Process(MdlImportPaginingLocalConfig mdlImportPaginingConfig, GmoodlePortal portal, int operation) throws Exception {

		long countResult = 0;

		this.getProcessManage().setReference(portal.getId());
		GMoodleHttpSyncDTO syncDto = null;
		
		// The DTO is built before the lock, so a decode failure ends the whole run through its
		// catch instead of this method's.
		if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
			 GMoodleHttpSync auth = new GMoodleHttpSync();
			 syncDto = auth.decodeCodeAuth(portal.getKeyAuthHttp());
			 syncDto.setPortal(portal);
		}

		boolean lock = this.getProcessManage().startLock(portal.getId(), "gmoodle_mdl_import_update_level2");
		if (lock) {
			this.getProcessManage().startProcess("gmoodle_mdl_import_update_level2");
			// Ten steps always run and four more come from 2.0 or later, so the expected count is
			// 10 or 14; this level has no 1.9 gate.
			if (ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("2.0")) {
				this.getProcessManage().addProcessDataShouldProcess(14L);
			} else {
				this.getProcessManage().addProcessDataShouldProcess(10L);
			}

			try {
				MdlImportUser mdlImportUser = new MdlImportUser(applicationName, mdlImportPaginingConfig, importEjbLocal,
						portalEjbLocal);
				mdlImportUser.setProcessManage(this.getProcessManage());
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult +  mdlImportUser.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult +  mdlImportUser.dbimport(this.getManageConnection(), portal, operation, false);
				}

				
				this.getProcessManage().addProcessDataProcess();

				MdlImportRole mdlImportRole = new MdlImportRole(applicationName, mdlImportPaginingConfig,
						importEjbLocal, portalEjbLocal);
				mdlImportRole.setProcessManage(this.getProcessManage());
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult +  mdlImportRole.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult +  mdlImportRole.dbimport(this.getManageConnection(), portal, operation, false);
				}

				
				this.getProcessManage().addProcessDataProcess();

				MdlImportCourseCategories mdlImportCourseCategories = new MdlImportCourseCategories(applicationName,
						mdlImportPaginingConfig, importEjbLocal, portalEjbLocal);
				mdlImportCourseCategories.setProcessManage(this.getProcessManage());
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult +  mdlImportCourseCategories.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult +  mdlImportCourseCategories.dbimport(this.getManageConnection(), portal, operation, false);
				}

				this.getProcessManage().addProcessDataProcess();

				MdlImportCourse mdlImportCourse = new MdlImportCourse(applicationName, mdlImportPaginingConfig,importEjbLocal, portalEjbLocal);
				mdlImportCourse.setProcessManage(this.getProcessManage());
				
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult +  mdlImportCourse.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult +  mdlImportCourse.dbimport(this.getManageConnection(), portal, operation, false);
				}

				this.getProcessManage().addProcessDataProcess();

				// Same 2.0 gate as the expected count. Enrol runs before user enrolments, and both
				// run after the courses they refer to.
				if (ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("2.0")) {

					MdlImportEnrol mdlImportEnrol = new MdlImportEnrol(applicationName, mdlImportPaginingConfig,importEjbLocal, portalEjbLocal);
					mdlImportEnrol.setProcessManage(this.getProcessManage());
					
					if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
						countResult = countResult +  mdlImportEnrol.dbimport(this.getManageConnection(), syncDto, operation, false);
					}else {
						countResult = countResult +  mdlImportEnrol.dbimport(this.getManageConnection(), portal, operation, false);
					}
					

					this.getProcessManage().addProcessDataProcess();

					MdlImportUserEnrolments mdlImportUserEnrolments = new MdlImportUserEnrolments(applicationName,mdlImportPaginingConfig, importEjbLocal, portalEjbLocal);
					mdlImportUserEnrolments.setProcessManage(this.getProcessManage());
					
					
					if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
						countResult = countResult +  mdlImportUserEnrolments.dbimport(this.getManageConnection(), syncDto, operation, false);
					}else {
						countResult = countResult +  mdlImportUserEnrolments.dbimport(this.getManageConnection(), portal, operation, false);
					}

					
					this.getProcessManage().addProcessDataProcess();

				}

				// Role assignments get all three settings the run stored for the current entity,
				// read back through the getters.
				MdlImportRoleAssignments mdlImportRoleAssignments = new MdlImportRoleAssignments(applicationName,   mdlImportPaginingConfig, importEjbLocal, portalEjbLocal);
				mdlImportRoleAssignments.setProcessManage(this.getProcessManage());
				mdlImportRoleAssignments.setDefaultAtiveStatus(getRoleAssignmentDefaultAtiveStatus());
				mdlImportRoleAssignments.setDefaultCancelStatus(getRoleAssignmentDefaultCancelStatus());
				mdlImportRoleAssignments.setConfigStatusCancel(getRoleAssignmentConfigStatusCancel());
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult +  mdlImportRoleAssignments.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult +  mdlImportRoleAssignments.dbimport(this.getManageConnection(), portal, operation, false);
				}
				

				// A second pass on the same importer, dbimportUpdateCancel, follows the plain
				// dbimport with the same connection, operation and flag, and its result is added
				// too. Both passes share one step mark, so they count as a single expected step: 4
				// rows from dbimport and 1 from the cancel pass add 5 to the count but 1 to the
				// done steps.
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult +  mdlImportRoleAssignments.dbimportUpdateCancel(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult +  mdlImportRoleAssignments.dbimportUpdateCancel(this.getManageConnection(), portal, operation, false);
				}
			
				this.getProcessManage().addProcessDataProcess();

				MdlImportGroups mdlImportGroups = new MdlImportGroups(applicationName, mdlImportPaginingConfig,
						importEjbLocal, portalEjbLocal);
				mdlImportGroups.setProcessManage(this.getProcessManage());
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult +  mdlImportGroups.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult +  mdlImportGroups.dbimport(this.getManageConnection(), portal, operation, false);
				}

		
				this.getProcessManage().addProcessDataProcess();

				MdlImportGroupsMembers mdlImportGroupsMembers = new MdlImportGroupsMembers(applicationName,
						mdlImportPaginingConfig, importEjbLocal, portalEjbLocal);
				mdlImportGroupsMembers.setProcessManage(this.getProcessManage());
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult +  mdlImportGroupsMembers.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult +  mdlImportGroupsMembers.dbimport(this.getManageConnection(), portal, operation, false);
				}
	
				this.getProcessManage().addProcessDataProcess();

				MdlImportUserInfoCategory mdlImportUserInfoCategory = new MdlImportUserInfoCategory(applicationName,mdlImportPaginingConfig, importEjbLocal, portalEjbLocal);
				mdlImportUserInfoCategory.setProcessManage(this.getProcessManage());
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult + mdlImportUserInfoCategory.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult + mdlImportUserInfoCategory.dbimport(this.getManageConnection(), portal, operation, false);
				}

				
				this.getProcessManage().addProcessDataProcess();

				MdlImportUserInfoField mdlImportUserInfoField = new MdlImportUserInfoField(applicationName,mdlImportPaginingConfig, importEjbLocal, portalEjbLocal);
				mdlImportUserInfoField.setProcessManage(this.getProcessManage());
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult +  mdlImportUserInfoField.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult +  mdlImportUserInfoField.dbimport(this.getManageConnection(), portal, operation, false);
				}

				
				this.getProcessManage().addProcessDataProcess();

				MdlImportUserInfoData mdlImportUserInfoData = new MdlImportUserInfoData(applicationName,mdlImportPaginingConfig, importEjbLocal, portalEjbLocal);
				mdlImportUserInfoData.setProcessManage(this.getProcessManage());
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult +  mdlImportUserInfoData.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult +  mdlImportUserInfoData.dbimport(this.getManageConnection(), portal, operation, false);
				}
 
				this.getProcessManage().addProcessDataProcess();

				
				if (ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("2.0")) {

					MdlImportCohort mdlImportCohort = new MdlImportCohort(applicationName, mdlImportPaginingConfig,importEjbLocal, portalEjbLocal);
					mdlImportCohort.setProcessManage(this.getProcessManage());
					
					if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
						countResult = countResult +  mdlImportCohort.dbimport(this.getManageConnection(), syncDto, operation, false);
					}else {
						countResult = countResult +  mdlImportCohort.dbimport(this.getManageConnection(), portal, operation, false);
					}

					
					this.getProcessManage().addProcessDataProcess();

					MdlImportCohortMembers mdlImportCohortMembers = new MdlImportCohortMembers(applicationName,mdlImportPaginingConfig, importEjbLocal, portalEjbLocal);
					mdlImportCohortMembers.setProcessManage(this.getProcessManage());
					
					if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
						countResult = countResult +  mdlImportCohortMembers.dbimport(this.getManageConnection(), syncDto, operation, false);
					}else {
						countResult = countResult +  mdlImportCohortMembers.dbimport(this.getManageConnection(), portal, operation, false);
					}

					
					this.getProcessManage().addProcessDataProcess();
				}

				// Count, endProcess, cron done count, then the lock release last.
				this.getProcessManage().getProcess().setCountResult(countResult);
				this.getProcessManage().endProcess(null);
				this.getProcessManage().addCronDataProcess();
				this.getProcessManage().endLock(portal.getId(), "gmoodle_mdl_import_update_level2");

			} catch (Exception e) {
				// A failure in either role-assignment pass or any later step lands here. The count
				// from earlier steps is kept and returned, and the next portal still runs.
				e.printStackTrace();
				this.getProcessManage().endLock(portal.getId(), "gmoodle_mdl_import_update_level2");
				this.getProcessManage().getProcess().setCountResult(countResult);
				this.getProcessManage().endProcess(e);

			} finally {
				this.getManageConnection().closeConnection();
				this.getManageConnection().closeConnectionLocal();
			}
		} else {
			// Nothing imported for this portal; the run loop goes on to the next one.
			this.getProcessManage().getCron().setDescription("process_locked");
		}

		return countResult;
	}

	/**
	 *
	 * update third level import
	 * 
	 * @return
	 * @throws Exception
	 */
	public long updateLevel3() throws Exception {

		// Third update level. It follows the same cron flow under its own cron and lock name,
		// reads only paging config per entity, and passes operation 30 to every portal.
		long countResult = 0;

		this.init();
		boolean lockCron = false;

		try {
			this.getProcessManage().startCron("gmoodle_cron_mdl_import_update_level3");
			if (isLockOverloadCronProcess()) {
				lockCron = this.getProcessManage().startLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO,
						"gmoodle_cron_mdl_import_update_level3");
				// Locked out: count 0, cron closed, nothing else runs.
				if (!lockCron) {
					this.getProcessManage().getCron().setCountResult(countResult);
					this.getProcessManage().getCron().setDescription("process_locked");
					this.getProcessManage().endCron(null);
					return countResult;
				}
			}

			if (!portalEjbLocal.existEntityForExecCronImport()) {
				this.getProcessManage().getCron().setCountResult(countResult);
				this.getProcessManage().getCron().setDescription("no_etity_for_exec");
				this.getProcessManage().endCron(null);
				this.getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO,
						"gmoodle_cron_mdl_import_update_level3");
				return countResult;
			}

			List list = portalEjbLocal.getEntityForExecCronImport();
			if (list == null) {
				this.getProcessManage().getCron().setCountResult(countResult);
				this.getProcessManage().getCron().setDescription("no_portal_for_exec");
				this.getProcessManage().endCron(null);
				this.getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO,
						"gmoodle_cron_mdl_import_update_level3");
				return countResult;
			}

			for (int i = 0; i < list.size(); i++) {
				Long entity = (Long) list.get(i);
				this.getProcessManage().setEntity(entity);

				MdlImportPaginingLocalConfig mdlImportPaginingConfig = new MdlImportPaginingLocalConfig(applicationName,
						entity);

				List<GmoodlePortal> listPortal = portalEjbLocal.getPortalForExecCronImport(entity);
				this.getProcessManage().addCronDataShouldProcess(listPortal.size());

				for (int j = 0; j < listPortal.size(); j++) {

					GmoodlePortal portal = listPortal.get(j);
					countResult = countResult + updateLevel3Process(mdlImportPaginingConfig, portal, 30);
				}
			}

			this.getProcessManage().getCron().setCountResult(countResult);
			this.getProcessManage().endCron(null);

			if (isLockOverloadCronProcess()) {
				this.getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO,
						"gmoodle_cron_mdl_import_update_level3");
			}

		} catch (Exception e) {
			e.printStackTrace();
			this.endCronComErro("gmoodle_cron_mdl_import_update_level3", lockCron, countResult, e);

		} finally {
			this.getManageConnection().closeConnection();
			this.getManageConnection().closeConnectionLocal();
		}

		return countResult;
	}
 
	
	/**
	 * Updates one portal in eight steps with no version gate: users, course categories, courses,
	 * course sections, course modules, forums, forum discussions and forum posts.
	 */
	public long updateLevel3Process(MdlImportPaginingLocalConfig mdlImportPaginingConfig, GmoodlePortal portal,int operation) throws Exception {

		long countResult = 0; 
		this.getProcessManage().setReference(portal.getId());
		GMoodleHttpSyncDTO syncDto = null;
		
		if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
			 GMoodleHttpSync auth = new GMoodleHttpSync();
			 syncDto = auth.decodeCodeAuth(portal.getKeyAuthHttp());
			 syncDto.setPortal(portal);
		}
		
		// Same per-portal lock scheme as the other levels, under this level's process name.
		boolean lock = this.getProcessManage().startLock(portal.getId(), "gmoodle_mdl_import_update_level3");
		if (lock) {
			this.getProcessManage().startProcess("gmoodle_mdl_import_update_level3");
			// Fixed at 8 because all eight steps always run and each marks one step when it
			// returns.
			this.getProcessManage().addProcessDataShouldProcess(8L);

			try {
				MdlImportUser mdlImportUser = new MdlImportUser(applicationName, mdlImportPaginingConfig, importEjbLocal,
						portalEjbLocal);
				mdlImportUser.setProcessManage(this.getProcessManage());
 
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult +  mdlImportUser.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult +  mdlImportUser.dbimport(this.getManageConnection(), portal, operation, false);
				}

				
				this.getProcessManage().addProcessDataProcess();

				MdlImportCourseCategories mdlImportCourseCategories = new MdlImportCourseCategories(applicationName,
						mdlImportPaginingConfig, importEjbLocal, portalEjbLocal);
				mdlImportCourseCategories.setProcessManage(this.getProcessManage());
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult +  mdlImportCourseCategories.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult +  mdlImportCourseCategories.dbimport(this.getManageConnection(), portal, operation, false);
				}

				
				this.getProcessManage().addProcessDataProcess();

				MdlImportCourse mdlImportCourse = new MdlImportCourse(applicationName, mdlImportPaginingConfig,importEjbLocal, portalEjbLocal);
				mdlImportCourse.setProcessManage(this.getProcessManage());
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult +  mdlImportCourse.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult +  mdlImportCourse.dbimport(this.getManageConnection(), portal, operation, false);
				}

				
				this.getProcessManage().addProcessDataProcess();

				MdlImportCourseSections mdlImportCourseSections = new MdlImportCourseSections(applicationName,
						mdlImportPaginingConfig, importEjbLocal, portalEjbLocal);
				mdlImportCourseSections.setProcessManage(this.getProcessManage());
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult +  mdlImportCourseSections.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult +  mdlImportCourseSections.dbimport(this.getManageConnection(), portal, operation, false);
				}

				
				this.getProcessManage().addProcessDataProcess();

				MdlImportCourseModules mdlImportCourseModules = new MdlImportCourseModules(applicationName,
						mdlImportPaginingConfig, importEjbLocal, portalEjbLocal);
				mdlImportCourseModules.setProcessManage(this.getProcessManage());
				
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult +  mdlImportCourseModules.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult +  mdlImportCourseModules.dbimport(this.getManageConnection(), portal, operation, false);
				}

				this.getProcessManage().addProcessDataProcess();

				MdlImportForum mdlImportForum = new MdlImportForum(applicationName, mdlImportPaginingConfig,
						importEjbLocal, portalEjbLocal);
				mdlImportForum.setProcessManage(this.getProcessManage());
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult +  mdlImportForum.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult +  mdlImportForum.dbimport(this.getManageConnection(), portal, operation, false);
				}

				this.getProcessManage().addProcessDataProcess();

				MdlImportForumDiscussions mdlImportForumDiscussions = new MdlImportForumDiscussions(applicationName,
						mdlImportPaginingConfig, importEjbLocal, portalEjbLocal);
				mdlImportForumDiscussions.setProcessManage(this.getProcessManage());
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult +  mdlImportForumDiscussions.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult +  mdlImportForumDiscussions.dbimport(this.getManageConnection(), portal, operation, false);
				}

  
				this.getProcessManage().addProcessDataProcess();

				MdlImportForumPosts mdlImportForumPosts = new MdlImportForumPosts(applicationName,
						mdlImportPaginingConfig, importEjbLocal, portalEjbLocal);
				mdlImportForumPosts.setProcessManage(this.getProcessManage());
				
				if(Param.temValor(portal.getTypeConn()) && portal.getTypeConn().equals("PLUGIN_GMOODLE_X-REPORTER")){
					countResult = countResult +  mdlImportForumPosts.dbimport(this.getManageConnection(), syncDto, operation, false);
				}else {
					countResult = countResult +  mdlImportForumPosts.dbimport(this.getManageConnection(), portal, operation, false);
				}

				// The last step mark is followed at once by the count, endProcess, the cron done
				// count and the lock release.
				this.getProcessManage().addProcessDataProcess();
				this.getProcessManage().getProcess().setCountResult(countResult);
				this.getProcessManage().endProcess(null);
				this.getProcessManage().addCronDataProcess();
				this.getProcessManage().endLock(portal.getId(), "gmoodle_mdl_import_update_level3");

			} catch (Exception e) {
				// The lock is released and the process closed with the error. The rows counted
				// before the failing step are returned, so, for example, a failure in forum posts
				// still returns the totals of the seven earlier steps.
				e.printStackTrace();
				this.getProcessManage().endLock(portal.getId(), "gmoodle_mdl_import_update_level3");
				this.getProcessManage().getProcess().setCountResult(countResult);
				this.getProcessManage().endProcess(e);

			} finally {
				this.getManageConnection().closeConnection();
				this.getManageConnection().closeConnectionLocal();
			}
		} else {
			this.getProcessManage().getCron().setDescription("process_locked");
		}

		return countResult;
	}

	/**
	 * Creates the ManageConnection on first use and returns the same instance afterwards, so every
	 * step, every portal's finally block and the run's finally block act on one object. A value
	 * given through setManageConnection replaces it, and null makes the next call create a new
	 * one.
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

	/**
	 * Null until init builds the manager; endCronComErro checks for that case.
	 */
	public SistemaProcessManage getProcessManage() {
		return processManage;
	}

	/**
	 * A manager set here is replaced by the next init, which every run method calls first; only
	 * the per-portal methods, when called directly, use it as given.
	 */
	public void setProcessManage(SistemaProcessManage processManage) {
		this.processManage = processManage;
	}

	public String getApplicationName() {
		return applicationName;
	}

	/**
	 * Overwritten by init on every run.
	 */
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	/**
	 * For the catch of a whole cron run: releases the cron-wide lock when this run took it, then
	 * ends the cron, when one was started, with the count so far and the error.
	 */
	private void endCronComErro(String cronName, boolean lockCron, long countResult, Exception e) throws Exception {
		// On this path the lock is released before the cron is ended, the reverse of the success
		// path, where endCron comes first.
		if (lockCron) {
			this.getProcessManage().endLock(CONSTANTES.ENTIDADE_PADRAO, CONSTANTES.ENTIDADE_PADRAO, cronName);
		}
		// processManage is null when init failed before building it, and then nothing is recorded.
		// Otherwise the partial count goes on the cron: if the first portal counted 3 and the
		// second portal's key decoding threw, the cron ends with count 3 and that exception.
		if (this.getProcessManage() != null && this.getProcessManage().getCron() != null) {
			this.getProcessManage().getCron().setCountResult(countResult);
			this.getProcessManage().endCron(e);
		}
	}

	/**
	 * Set by init on every run and read before and after the entity loop.
	 */
	public boolean isLockOverloadCronProcess() {
		return lockOverloadCronProcess;
	}

	public void setLockOverloadCronProcess(boolean lockOverloadCronProcess) {
		this.lockOverloadCronProcess = lockOverloadCronProcess;
	}

	/**
	 * Read only by updateLevel2Process, after updateLevel2 has stored the current entity's value.
	 */
	public Long getRoleAssignmentDefaultAtiveStatus() {
		return roleAssignmentDefaultAtiveStatus;
	}

	public void setRoleAssignmentDefaultAtiveStatus(Long roleAssignmentDefaultAtiveStatus) {
		this.roleAssignmentDefaultAtiveStatus = roleAssignmentDefaultAtiveStatus;
	}

	public Long getRoleAssignmentDefaultCancelStatus() {
		return roleAssignmentDefaultCancelStatus;
	}

	public void setRoleAssignmentDefaultCancelStatus(Long roleAssignmentDefaultCancelStatus) {
		this.roleAssignmentDefaultCancelStatus = roleAssignmentDefaultCancelStatus;
	}

	/**
	 * Raw list as returned by MdlImportLocalConfig.getConfigStatusCancel, passed on to
	 * MdlImportRoleAssignments without inspection here.
	 */
	public List getRoleAssignmentConfigStatusCancel() {
		return roleAssignmentConfigStatusCancel;
	}

	public void setRoleAssignmentConfigStatusCancel(List roleAssignmentConfigStatusCancel) {
		this.roleAssignmentConfigStatusCancel = roleAssignmentConfigStatusCancel;
	}

}
