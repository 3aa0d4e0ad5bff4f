/*
 * Base class for the per-table Moodle import steps. It holds the application name, the import
 * configuration, the import and portal facades, a lazily created connection factory and the
 * process manager that records progress. The constructors fill these through the matching init
 * overload and then open a connection through a fresh factory. The no-argument init only sets the
 * application name, and subclasses override it to look up their own facade. Subclasses override
 * both dbimport forms, one reading the portal database directly and one reading through an HTTP
 * sync DTO, and each returns the number of rows imported.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlimport;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.educ.gmoodle.util.ManageConnection;
import net.torrerex.modulo.ejb3.beans.local.ModuloConfFacadeLocal;
import net.torrerex.sistema.process.util.SistemaProcessManage;
import net.torrerex.sistema.util.FabricaConexao;

public class MdlImportGeneral {
	public String applicationName;
	public FabricaConexao factoryConnection;
	public ModuloConfFacadeLocal moduleConfEjbLocal;
	public GmoodlePortalFacadeLocal portalEjbLocal;
	public GmoodleImportFacadeLocal importEjbLocal;
	/**
	 * Supplies the page size and the per-run row cap to subclasses; it stays null when the
	 * three-argument constructor or init is used.
	 */
	private MdlImportPaginingLocalConfig mdlImportConfig;
	/**
	 * No constructor sets this, so callers must call setProcessManage before a subclass's
	 * dbimport, which starts and ends items on it.
	 */
	private SistemaProcessManage processManage;

	public MdlImportGeneral() {

	}

	public MdlImportGeneral(String applicationName, MdlImportPaginingLocalConfig mdlImportConfig, GmoodleImportFacadeLocal importEjbLocal, GmoodlePortalFacadeLocal portalEjbLocal) {
		init(applicationName, mdlImportConfig, importEjbLocal, portalEjbLocal);
		initLog(applicationName);
	}

	public MdlImportGeneral(String applicationName, GmoodleImportFacadeLocal importEjbLocal, GmoodlePortalFacadeLocal portalEjbLocal) {
		init(applicationName, importEjbLocal, portalEjbLocal);
		initLog(applicationName);
	}

	/**
	 * Builds its own factory and asks it for a connection; any exception is printed to stderr and
	 * swallowed, so a constructor never fails here.
	 */
	public void initLog(String applicationName) {
		try {
			FabricaConexao factoryConnection = new FabricaConexao();
			factoryConnection.getConexao();

		} catch (Exception e) {
			System.err.println("--------------ERRO AO INICIAR LOG---------------");
			e.printStackTrace();
		}
	}

	public void init(String applicationName, MdlImportPaginingLocalConfig mdlImportConfig, GmoodleImportFacadeLocal importEjbLocal, GmoodlePortalFacadeLocal portalEjbLocal) {
		this.applicationName = applicationName;
		this.mdlImportConfig = mdlImportConfig;
		this.importEjbLocal = importEjbLocal;
		this.portalEjbLocal = portalEjbLocal;
	}

	public void init(String applicationName, GmoodleImportFacadeLocal importEjbLocal, GmoodlePortalFacadeLocal portalEjbLocal) {
		this.applicationName = applicationName;
		this.importEjbLocal = importEjbLocal;
		this.portalEjbLocal = portalEjbLocal;
	}

	/**
	 * Each import item sets the application name and looks up its own facades here.
	 */
	public void init() throws Exception {
		setApplicationName(TorrerexUtil.getApplicationName());
	}

	/**
	 * Imports the item's records from the portal database; every import item overrides both forms.
	 */
	public long dbimport(ManageConnection manageConnection, GmoodlePortal portal, int operation, boolean importDependence) throws Exception {
		// The message carries the runtime class name, so a subclass without its own override shows
		// up by name.
		throw new UnsupportedOperationException(getClass().getName() + ".dbimport");
	}

	public long dbimport(ManageConnection manageConnection, GMoodleHttpSyncDTO syncDto, int operation, boolean importDependence) throws Exception {
		throw new UnsupportedOperationException(getClass().getName() + ".dbimport");
	}

	public String getApplicationName() {
		// Falls back to the utility's application name when no constructor or setter supplied one,
		// and keeps it for later calls.
		if (applicationName == null) {
			applicationName = TorrerexUtil.getApplicationName();
		}
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public FabricaConexao getFactoryConnection() {
		// Created on first use; if getConexao throws, the error is printed and the factory is
		// still kept and returned, so later calls do not retry.
		if (factoryConnection == null) {
			factoryConnection = new FabricaConexao();
			try {
				factoryConnection.getConexao();
			} catch (Exception e) {
				System.err.println("--------------ERRO AO INICIAR FRABRICA DE CONEX\u00ef\u00bf\u00bdO---------------");
				e.printStackTrace();
			}
		}
		return factoryConnection;
	}

	public void setFactoryConnection(FabricaConexao factoryConnection) {
		this.factoryConnection = factoryConnection;
	}

	public ModuloConfFacadeLocal getModuleConfEjbLocal() {
		return moduleConfEjbLocal;
	}

	public void setModuleConfEjbLocal(ModuloConfFacadeLocal moduleConfEjbLocal) {
		this.moduleConfEjbLocal = moduleConfEjbLocal;
	}

	public void setImportEjbLocal(GmoodleImportFacadeLocal importEjbLocal) {
		this.importEjbLocal = importEjbLocal;
	}

	public MdlImportPaginingLocalConfig getMdlImportConfig() {
		return mdlImportConfig;
	}

	public void setMdlImportConfig(MdlImportPaginingLocalConfig mdlImportConfig) {
		this.mdlImportConfig = mdlImportConfig;
	}

	public GmoodlePortalFacadeLocal getPortalEjbLocal() {
		return portalEjbLocal;
	}

	public void setPortalEjbLocal(GmoodlePortalFacadeLocal portalEjbLocal) {
		this.portalEjbLocal = portalEjbLocal;
	}

	public GmoodleImportFacadeLocal getImportEjbLocal() {
		return importEjbLocal;
	}

	public SistemaProcessManage getProcessManage() {
		return processManage;
	}

	public void setProcessManage(SistemaProcessManage processManage) {
		this.processManage = processManage;
	}

}
