/*
 * Holds four row limits for the import job, starting from built-in defaults and replacing each
 * with the module setting stored for the given entity when that setting exists. The constructor
 * runs init, which looks up ModuloConfFacadeLocal over JNDI and reads every setting sharing one
 * key prefix in a single call. Each key found is parsed as an Integer into its field. Lookup and
 * parse failures are only printed to stderr, so construction still completes and any limit not yet
 * replaced keeps its default.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlimport;

import java.util.Map;

import net.torrerex.educ.gmoodle.jsf.ApplicationBean;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.modulo.ejb3.beans.local.ModuloConfFacadeLocal;
import net.torrerex.sistema.util.FabricaConexao;

public class MdlImportPaginingLocalConfig {
	/**
	 * Set by init and used only there to read the settings.
	 */
	private ModuloConfFacadeLocal moduleConfEjbLocal;
//	assumir um valor internamente valor padrão
	private Integer maxRowImportPagening=2500; //somente leitura
	/**
	 * Running-total cap: MdlImportRole stops fetching further pages once its imported count
	 * reaches this value.
	 */
	private Integer maxRowImportUpdate=50000;//leitura de escrita update
//	Quantidade de importar controle para excluir o paginar
	private Integer maxRegistroImportarCtrExluirPaginar=5000;
//	Quantidade de importar controle para excluir por registro de importar controle para cada paginar 
	private Integer maxRegistroImportarCtrExluir=100000;
	
	public MdlImportPaginingLocalConfig(String applicationName,Long entity) {
		init(applicationName,entity);
	}
	
	public void init(String applicationName,Long entity) {
		try {		
			FabricaConexao factoryConnection=new FabricaConexao();
			factoryConnection.getConexao();
			moduleConfEjbLocal=(ModuloConfFacadeLocal) factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(),applicationName,"torrerex-gmoodle-ejb/","ModuloConfFacade","net.torrerex.modulo.ejb3.beans.local.ModuloConfFacadeLocal");
			try {
				// The prefix is the start of all four keys below, so this one call returns any of
				// them that are configured; a null map would throw here and be caught by the inner
				// handler.
				Map<String,String> m=moduleConfEjbLocal.findByPrefix(entity,ApplicationBean.modulo,"net.torrerex.educ.gmoodle.importar.MAX_REGISTRO_IMPORTAR");
			    // A non-numeric value makes new Integer throw NumberFormatException, which jumps
			    // to the inner catch and skips the remaining keys, e.g. a bad PAGINAR value leaves
			    // all three later limits at their defaults.
			    if(m.containsKey("net.torrerex.educ.gmoodle.importar.MAX_REGISTRO_IMPORTAR_PAGINAR")) {setMaxRowImportPagening(new Integer(m.get("net.torrerex.educ.gmoodle.importar.MAX_REGISTRO_IMPORTAR_PAGINAR")));}
			    if(m.containsKey("net.torrerex.educ.gmoodle.importar.MAX_REGISTRO_IMPORTAR")) {setMaxRowImportUpdate(new Integer(m.get("net.torrerex.educ.gmoodle.importar.MAX_REGISTRO_IMPORTAR")));}
			    if(m.containsKey("net.torrerex.educ.gmoodle.importar.MAX_REGISTRO_IMPORTAR_CTR_EXCLUIR_PAGINAR")) {setMaxRegistroImportarCtrExluirPaginar(new Integer(m.get("net.torrerex.educ.gmoodle.importar.MAX_REGISTRO_IMPORTAR_CTR_EXCLUIR_PAGINAR")));}
			    if(m.containsKey("net.torrerex.educ.gmoodle.importar.MAX_REGISTRO_IMPORTAR_CTR_EXCLUIR")) {setMaxRegistroImportarCtrExluir(new Integer(m.get("net.torrerex.educ.gmoodle.importar.MAX_REGISTRO_IMPORTAR_CTR_EXCLUIR")));}
			}catch(Exception e) {
				System.err.println("---------- ERRO AO FAZER CONVERSÃO DE PARA LONG DA VARIAVEL net.torrerex.educ.gmoodle.importar.MAX_REGISTRO_IMPORTAR..");
				e.printStackTrace();
			}
		}catch(Exception e) {
			// Reached when the connection or JNDI lookup fails; moduleConfEjbLocal stays unset and
			// every limit keeps its default.
			System.err.println("---------- ERRO AO INSNTANCIAR ModuloConfFacade/local  EAR= "+applicationName+" ENTIDADE="+entity);
			e.printStackTrace();
		}
	}

	
	public Integer getMaxRowImportPagening() {
		return maxRowImportPagening;
	}
	public void setMaxRowImportPagening(Integer maxRowImportPagening) {
		this.maxRowImportPagening = maxRowImportPagening;
	}

	public Integer getMaxRowImportUpdate() {
		return maxRowImportUpdate;
	}
	public void setMaxRowImportUpdate(Integer maxRowImportUpdate) {
		this.maxRowImportUpdate = maxRowImportUpdate;
	}

	public Integer getMaxRegistroImportarCtrExluirPaginar() {
		return maxRegistroImportarCtrExluirPaginar;
	}

	public void setMaxRegistroImportarCtrExluirPaginar(Integer maxRegistroImportarCtrExluirPaginar) {
		this.maxRegistroImportarCtrExluirPaginar = maxRegistroImportarCtrExluirPaginar;
	}

	public Integer getMaxRegistroImportarCtrExluir() {
		return maxRegistroImportarCtrExluir;
	}

	public void setMaxRegistroImportarCtrExluir(Integer maxRegistroImportarCtrExluir) {
		this.maxRegistroImportarCtrExluir = maxRegistroImportarCtrExluir;
	}
	
}
