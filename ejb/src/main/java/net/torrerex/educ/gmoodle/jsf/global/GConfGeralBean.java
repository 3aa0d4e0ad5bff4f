/*
 * Keeps a set of general settings as typed fields and converts them to and from a flat string map
 * stored through GConfBean under the fixed id 100011116. Each constructor calls a find variant,
 * which asks GConfBean for the stored map and applies it through setConf. salvar goes the other
 * way: getConf serializes every field, GConfBean.create receives the map, and find reloads the
 * result. In the map, booleans become "1" or "0", numbers become decimal strings with null as "",
 * and the list is joined with commas. A key missing from the loaded map leaves the field at its
 * initializer value.
 */
package net.torrerex.educ.gmoodle.jsf.global;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.modulo.jsf.global.GConfBean;
import net.torrerex.util.Param;

/**
 * Each setting is a private field plus a public key constant, and it takes part in persistence
 * only if getConf has a put for it and setConf has a matching branch. A new setting needs all four
 * pieces, or it will not survive salvar followed by find.
 */
public class GConfGeralBean {
	
	/**
	 * Copied to and from the map unchanged, so a null here is written as a null map value rather
	 * than the "" that the numeric fields get.
	 */
	private String idUserMoodle ;
	/**
	 * These constant strings are the exact map keys that getConf writes and setConf reads. If a
	 * constant's text changes, entries stored under the old key are no longer read back, and the
	 * field keeps its initializer.
	 */
	public static final String idUserMoodleChave="net.torrerex.educ.gmoodle.usuario.ID_USER_MOODLE";
	
	/**
	 * Integer setting with no initializer, so it stays null until a loaded map holds a parsable
	 * value for its key.
	 */
	private Integer conexaoPadrao ;
	public static final String conexaoPadraoChave="net.torrerex.educ.gmoodle.moodle.database.CONEXAO_PADRAO";
	
	private String dataBaseLocalUsuarioPadrao ; 
	public static final String dataBaseLocalUsuarioPadraoChave="net.torrerex.educ.gmoodle.database.local.USER_PADRAO";

	/**
	 * Long setting read through castToLong, so a stored value that is not numeric loads as null.
	 */
	private Long portalPadrao ; 
	public static final String portalPadraoChave="net.torrerex.educ.gmoodle.moodle.database.PORTAL_PADRAO";
	
	/**
	 * Read through castToInteger, which yields null for text that Param.isNumeroInt rejects.
	 */
	private Integer tipoDocInscricaoPadrao ; 
	public static final String tipoDocInscricaoPadraoChave="net.torrerex.educ.gmoodle.usuario.TIPO_DOC_INSCRICAO_PADRAO";
	
	private Long docInscricaoPadrao ; 
	public static final String docInscricaoPadraoChave="net.torrerex.educ.gmoodle.usuario.DOC_INSCRICAO_PADRAO";
	
	private String codigoInscricaoPadrao ; 
	public static final String codigoInscricaoPadraoChave="net.torrerex.educ.gmoodle.moodle.usuario.CODIGO_INSCRICAO_PADRAO";
	
	/**
	 * Integer setting with no default, written back as "" when null.
	 */
	private Integer controleDuplicacaoUsuarioPadrao ; 
	public static final String controleDuplicacaoUsuarioPadraoChave="net.torrerex.educ.gmoodle.moodle.database.usuario.CONTROLE_DUPLICACAO_PADRAO";
	
	/**
	 * Same Integer handling as the field above, but stored under its own key.
	 */
	private Integer controleDuplicacaoUsuarioLicenca ; 
	public static final String controleDuplicacaoUsuarioLicencaChave="net.torrerex.educ.gmoodle.moodle.database.usuario.CONTROLE_DUPLICACAO_LICENCA";
	
	/**
	 * Integer setting with no default, so it is null until loaded and saved as "" while null.
	 */
	private Integer dataPadrao ; 
	public static final String dataPadraoChave="net.torrerex.educ.gmoodle.relatorio.DATA_PADRAO";
	
	/**
	 * Field initializers, including those declared further down such as the 2500 page size, run
	 * before this body, so find only overrides the settings whose keys the stored map contains.
	 * Exceptions from GConfBean propagate out of the constructor.
	 */
	public GConfGeralBean() throws Exception{
		find();
	}
	
	/**
	 * Same as the no-argument constructor, except that GConfBean is built from the given request.
	 */
	public GConfGeralBean(HttpServletRequest request) throws Exception{
		find(request);
	}
	
	/**
	 * Defaults to 2500, which getConf writes as "2500". A stored value that cannot be parsed as a
	 * long replaces it with null, not with 2500.
	 */
	private Long maxRegistroImportarPaginar = 2500l ;
	public static final String maxRegistroImportarPaginarChave="net.torrerex.educ.gmoodle.importar.MAX_REGISTRO_IMPORTAR_PAGINAR";
	
	/**
	 * Defaults to 50000 until a loaded map supplies this key.
	 */
	private Long maxRegistroImportar = 50000l ;
	public static final String maxRegistroImportarChave="net.torrerex.educ.gmoodle.importar.MAX_REGISTRO_IMPORTAR";
	
	/**
	 * Defaults to 5000, stored as "5000" by getConf.
	 */
	private Long maxRegistroImportarCtrExluirPaginar =5000l ;
	public static final String maxRegistroImportarCtrExluirPaginarChave="net.torrerex.educ.gmoodle.importar.MAX_REGISTRO_IMPORTAR_CTR_EXCLUIR_PAGINAR";
	
	/**
	 * Defaults to 100000, and follows the same parse-or-null rule on load.
	 */
	private Long maxRegistroImportarCtrExluir=100000l ;
	public static final String maxRegistroImportarCtrExluirChave="net.torrerex.educ.gmoodle.importar.MAX_REGISTRO_IMPORTAR_CTR_EXCLUIR";
	
	/**
	 * Starts at 200. Once a map holding this key is loaded, the value comes solely from
	 * castToLong.
	 */
	private Long maxUserRecordProcessConsolidate=200l;
	public static final String maxUserRecordProcessConsolidateChave="net.torrerex.educ.gmoodle.consolidate.record.MAX_USER_RECORD_PROCESS"; //Máximo de regitro a ser processados por vez para consolidar usuário
	
	/**
	 * Starts at 125 and is stored as "125" when saved unchanged.
	 */
	private Long maxCourseRecordProcessConsolidate=125l;
	public static final String maxCourseRecordProcessConsolidateChave="net.torrerex.educ.gmoodle.consolidate.record.MAX_COURSE_RECORD_PROCESS"; //Máximo de regitro a ser processados por vez para consolidar usuário em cada a curso
	
	/**
	 * Starts at 250, with the same Long conversion as its two siblings above.
	 */
	private Long maxCourseCategoryRecordProcessConsolidate=250l;
	public static final String maxCourseCategoryRecordProcessConsolidateChave="net.torrerex.educ.gmoodle.consolidate.record.MAX_COURSE_CATEGORY_RECORD_PROCESS"; //Máximo de regitro a ser processados por vez para consolidar usuário em cada a curso em cada categoria
	
	private String ipPermExecCron ="127.0.0.1";
	public static final String ipPermExecCronChave="net.torrerex.educ.gmoodle.import.moodle.IP_PERM_EXEC_CRON";
	
	/**
	 * Has no initializer and is stored in the map as-is, with no conversion in either direction.
	 */
	private String passwordExecCron ;
	public static final String passwordExecCronChave="net.torrerex.educ.gmoodle.import.moodle.PWD_PERM_EXEC_CRON";
	
	/**
	 * Plain String copied straight between field and map.
	 */
	private String urlInstall ;
	public static final String urlInstallChave="net.torrerex.educ.gmoodle.install.URL_WWW_ROOT";
	
	/**
	 * Handled exactly like urlInstall, but under a separate key.
	 */
	private String urlInstallCliente ;
	public static final String urlInstallClienteChave="net.torrerex.educ.gmoodle.install.cliente.URL_WWW_ROOT";
	
	/**
	 * Defaults to 30, which is stored as "30". A non-integer stored value loads as null.
	 */
	private Integer tempoToleranciaLeituraProximoRegistro=30 ; //em minutos
	public static final String tempoToleranciaLeituraProximoRegistroChave="net.torrerex.educ.gmoodle.importar.TEMPO_TOLERANCIA_LEITURA_PROXIMO_REGISTRO";
	
	/**
	 * Defaults to false. On load only the exact string "1" sets it to true.
	 */
	private boolean ativarGMencaoCurso ;
	public static final String ativarGMencaoCursoChave="net.torrerex.educ.gmoodle.curso.ATIVAR_MENCAO";
	
	/**
	 * Integer setting, separate from the boolean flag above and saved as "" when null.
	 */
	private Integer lancarMencaoCurso;
	public static final String lancarMencaoCursoChave="net.torrerex.educ.gmoodle.curso.LANCAR_MENCAO";
	
	/**
	 * Defaults to true, but a loaded key holding anything other than "1", null included, turns it
	 * false.
	 */
	private boolean ativarPesquisaLogConsolidado = true;
	public static final String ativarPesquisaLogConsolidadoChave="net.torrerex.educ.gmoodle.log.ATIVAR_PESQUISA_CONSOLIDADO";
	
	/**
	 * Defaults to true, with the same "1"-only rule on load as the other boolean flags.
	 */
	private boolean deleteRecordWithoutKeyIntegrity =true;
	public static final String deleteRecordWithoutKeyIntegrityChave="net.torrerex.educ.gmoodle.import.moodle.bd.DEL_RECORD_WITHOUT_KEY_INTEGRITY";
	
	/**
	 * Long with no default, so it is null until loaded.
	 */
	private Long defaultStatusForMoodleRoleAssignmentCanceled;
	public static final String defaultStatusForMoodleRoleAssignmentCanceledChave="net.torrerex.educ.gmoodle.roleAssignment.status.default.FOR_MOODLE_CANCELED_ROLE_ASSIGNMENT";
	
	/**
	 * Raw list. When its key is present, setConf always stores a list here, which may be empty and
	 * is never null. While the key is absent the field stays null, which getConf writes as "".
	 */
	private List defaultStatusConfigForMoodleRoleAssignmentCanceled;
	public static final String defaultStatusConfigForMoodleRoleAssignmentCanceledChave="net.torrerex.educ.gmoodle.roleAssignment.status.default.config.FOR_MOODLE_CANCELED_ROLE_ASSIGNMENT";
	
	/**
	 * Long status value, null until loaded and saved as "" while null.
	 */
	private Long defaultStatusForMoodleRoleAssignmentAtived;
	public static final String defaultStatusForMoodleRoleAssignmentAtivedChave="net.torrerex.educ.gmoodle.roleAssignment.status.default.FOR_MOODLE_ATIVED_ROLE_ASSIGNMENT";
	
	/**
	 * Defaults to true, which getConf writes as "1".
	 */
	private boolean notComputeTimeAccessFromGuest=true;
	public static final String notComputeTimeAccessFromGuestChave="net.torrerex.educ.gmoodle.log.time.access.NOT_COMPUTE_TIME_ACCESS_FROM_GUEST";
	
	/**
	 * Long with no initializer, saved as "" until a numeric value is loaded.
	 */
	private Long maxTimeAccessOfTimeout; //em minutos
	public static final String maxTimeAccessOfTimeoutChave="net.torrerex.educ.gmoodle.log.time.access.MAX_TIME_ACCESS_OF_TIME_OUT";
	
	/**
	 * With the default false, getConf writes "0" for this key.
	 */
	private boolean desableGraphicFromLogHistoryAccess = false; //não desativando.... habilitando
	public static final String desableGraphicFromLogHistoryAccessChave="net.torrerex.educ.gmoodle.reporter.history.access.log.options.DESABLE_GRAPHIC_LOG_HISTORY_ACCESS";

	/**
	 * Defaults to true, stored as "1".
	 */
	private boolean lockOverloadCronProcess =true; // travar 
	public static final String lockOverloadCronProcessChave="net.torrerex.educ.gmoodle.cron.LOCK_OVERLOAD_CRON_PROCESS";
	
	/**
	 * Defaults to true, and is cleared by any loaded value except "1".
	 */
	private boolean consldDateNotDepedLogTogetherLog =true;
	public static final String consldDateNotDepedLogTogetherLogChave="net.torrerex.educ.gmoodle.cron.consolidate.DATE_NOT_DEPENDENT_LOG_TOGEHER_LOG_CONSOLIDATE";

    /**
     * Defaults to 7, stored as "7". An unparsable stored value replaces it with null.
     */
    private Long deleteCronRecordLogAfterDay =7l; // dias
	public static final String deleteCronRecordLogAfterDayChave="net.torrerex.educ.gmoodle.cron.log.DELETE_RECORD_AFTER_DAY";

    /**
     * Defaults to true, with the same boolean encoding as the other flags.
     */
    private boolean exibirAbreviaturaRelatorioGeralNotaCurso= true;
	public static final String exibirAbreviaturaRelatorioGeralNotaCursoChave="net.torrerex.educ.gmoodle.report.SHOW_SHORTNAME_GENERAL_GRADE_ITEM_COURSE";


	
	/**
	 * Builds a new HashMap on each call, with one put for every setting field. Each value goes
	 * through the cast overload that matches the field's static type: Integer and Long use
	 * cast(Integer) and cast(Long), booleans use cast(boolean), and the list uses cast(List).
	 */
	public Map<String, String> getConf(){
		Map<String, String> conf = new HashMap<String, String>();
		// String fields go in unchanged, so a null field becomes a null value under a present key,
		// and setConf later reads that back as null.
		conf.put(idUserMoodleChave,idUserMoodle);
		conf.put(conexaoPadraoChave,cast(conexaoPadrao));
		conf.put(dataBaseLocalUsuarioPadraoChave,dataBaseLocalUsuarioPadrao);
		conf.put(portalPadraoChave,cast(portalPadrao));
		conf.put(docInscricaoPadraoChave, cast(docInscricaoPadrao));		
		conf.put(tipoDocInscricaoPadraoChave, cast(tipoDocInscricaoPadrao));
		conf.put(codigoInscricaoPadraoChave,codigoInscricaoPadrao);
		conf.put(controleDuplicacaoUsuarioPadraoChave,cast(controleDuplicacaoUsuarioPadrao));
		conf.put(controleDuplicacaoUsuarioLicencaChave,cast(controleDuplicacaoUsuarioLicenca));
		conf.put(dataPadraoChave,cast(dataPadrao));
		conf.put(maxRegistroImportarPaginarChave,cast(maxRegistroImportarPaginar));
		conf.put(maxRegistroImportarChave,cast(maxRegistroImportar));
		conf.put(maxRegistroImportarCtrExluirPaginarChave,cast(maxRegistroImportarCtrExluirPaginar));
		conf.put(maxRegistroImportarCtrExluirChave,cast(maxRegistroImportarCtrExluir));
		conf.put(maxUserRecordProcessConsolidateChave,cast(maxUserRecordProcessConsolidate));
		conf.put(maxCourseRecordProcessConsolidateChave,cast(maxCourseRecordProcessConsolidate));
		conf.put(maxCourseCategoryRecordProcessConsolidateChave,cast(maxCourseCategoryRecordProcessConsolidate));
		conf.put(ipPermExecCronChave,ipPermExecCron);
		conf.put(passwordExecCronChave,passwordExecCron);
		conf.put(urlInstallChave,urlInstall);
		conf.put(urlInstallClienteChave,urlInstallCliente);
		conf.put(tempoToleranciaLeituraProximoRegistroChave,cast(tempoToleranciaLeituraProximoRegistro));
		// With the default false, ativarGMencaoCurso is written as "0". A true flag such as
		// ativarPesquisaLogConsolidado is written as "1".
		conf.put(ativarGMencaoCursoChave,cast(ativarGMencaoCurso));
		conf.put(lancarMencaoCursoChave,cast(lancarMencaoCurso));
		conf.put(ativarPesquisaLogConsolidadoChave,cast(ativarPesquisaLogConsolidado));
		conf.put(deleteRecordWithoutKeyIntegrityChave,cast(deleteRecordWithoutKeyIntegrity));
		conf.put(defaultStatusForMoodleRoleAssignmentCanceledChave,cast(defaultStatusForMoodleRoleAssignmentCanceled));
		// The list is joined with a comma separator. A null list is written as "".
		conf.put(defaultStatusConfigForMoodleRoleAssignmentCanceledChave,cast(defaultStatusConfigForMoodleRoleAssignmentCanceled));
		conf.put(defaultStatusForMoodleRoleAssignmentAtivedChave,cast(defaultStatusForMoodleRoleAssignmentAtived));
		conf.put(notComputeTimeAccessFromGuestChave,cast(notComputeTimeAccessFromGuest));
		conf.put(maxTimeAccessOfTimeoutChave,cast(maxTimeAccessOfTimeout));
		conf.put(desableGraphicFromLogHistoryAccessChave,cast(desableGraphicFromLogHistoryAccess));
		conf.put(lockOverloadCronProcessChave,cast(lockOverloadCronProcess));
		conf.put(consldDateNotDepedLogTogetherLogChave,cast(consldDateNotDepedLogTogetherLog));
		conf.put(deleteCronRecordLogAfterDayChave,cast(deleteCronRecordLogAfterDay));
		conf.put(exibirAbreviaturaRelatorioGeralNotaCursoChave,cast(exibirAbreviaturaRelatorioGeralNotaCurso));			
	    // The map is freshly built, so changes a caller makes to it do not touch this bean's
	    // fields.
	    return conf;
	}

	
	//importar para  container 
	public void setConf(Map<String, String> conf){		
		// Every branch first checks containsKey, so a key absent from conf leaves its field
		// unchanged, and keys with no branch are ignored. A null conf fails with
		// NullPointerException on this first check.
		if(conf.containsKey(idUserMoodleChave)){
			setIdUserMoodle(conf.get(idUserMoodleChave));
		}

		if(conf.containsKey(conexaoPadraoChave)){
			// castToInteger turns "12" into 12 and "x" into null, so a present but malformed value
			// clears the field instead of keeping its previous value.
			setConexaoPadrao(castToInteger(conf.get(conexaoPadraoChave)));
		}	
		
		if(conf.containsKey(dataBaseLocalUsuarioPadraoChave)){
			setDataBaseLocalUsuarioPadrao(conf.get(dataBaseLocalUsuarioPadraoChave));
		}	
		
		if(conf.containsKey(portalPadraoChave)){
			// Example: "abc" under this key makes castToLong return null, so portalPadrao becomes
			// null and the next getConf writes "".
			setPortalPadrao(castToLong(conf.get(portalPadraoChave)));
		}	
		
		if(conf.containsKey(docInscricaoPadraoChave)){
			setDocInscricaoPadrao(castToLong(conf.get(docInscricaoPadraoChave)));
		}	
		
		
		if(conf.containsKey(tipoDocInscricaoPadraoChave)){
			setTipoDocInscricaoPadrao(castToInteger(conf.get(tipoDocInscricaoPadraoChave)));
		}

		if(conf.containsKey(codigoInscricaoPadraoChave)){
			setCodigoInscricaoPadrao(conf.get(codigoInscricaoPadraoChave));
		}

		if(conf.containsKey(controleDuplicacaoUsuarioPadraoChave)){
			setControleDuplicacaoUsuarioPadrao(castToInteger(conf.get(controleDuplicacaoUsuarioPadraoChave)));
		}
		
		if(conf.containsKey(controleDuplicacaoUsuarioLicencaChave)){
			setControleDuplicacaoUsuarioLicenca(castToInteger(conf.get(controleDuplicacaoUsuarioLicencaChave)));
		}
		
		if(conf.containsKey(dataPadraoChave)){
			setDataPadrao(castToInteger(conf.get(dataPadraoChave)));
		}
		

		if(conf.containsKey(maxRegistroImportarPaginarChave)){
			setMaxRegistroImportarPaginar(castToLong(conf.get(maxRegistroImportarPaginarChave)));
		}
		
		if(conf.containsKey(maxRegistroImportarChave)){
			setMaxRegistroImportar(castToLong(conf.get(maxRegistroImportarChave)));
		}
		
		if(conf.containsKey(maxRegistroImportarCtrExluirPaginarChave)){
			setMaxRegistroImportarCtrExluirPaginar(castToLong(conf.get(maxRegistroImportarCtrExluirPaginarChave)));
		}
		
		if(conf.containsKey(maxRegistroImportarCtrExluirChave)){
			setMaxRegistroImportarCtrExluir(castToLong(conf.get(maxRegistroImportarCtrExluirChave)));
		}

		// Each branch stands alone, so applying the consolidate keys in a different order from
		// getConf changes nothing.
		if(conf.containsKey(maxCourseCategoryRecordProcessConsolidateChave)){
			setMaxCourseCategoryRecordProcessConsolidate(castToLong(conf.get(maxCourseCategoryRecordProcessConsolidateChave)));
		}
		
		if(conf.containsKey(maxCourseRecordProcessConsolidateChave)){
			setMaxCourseRecordProcessConsolidate(castToLong(conf.get(maxCourseRecordProcessConsolidateChave)));
		}
		
		if(conf.containsKey(maxUserRecordProcessConsolidateChave)){
			setMaxUserRecordProcessConsolidate(castToLong(conf.get(maxUserRecordProcessConsolidateChave)));
		}

		if(conf.containsKey(ipPermExecCronChave)){
			setIpPermExecCron(conf.get(ipPermExecCronChave));
		}
		
		if(conf.containsKey(passwordExecCronChave)){
			setPasswordExecCron(conf.get(passwordExecCronChave));
		}
		
		if(conf.containsKey(urlInstallChave)){
			setUrlInstall(conf.get(urlInstallChave));
		}
		
		if(conf.containsKey(urlInstallClienteChave)){
			setUrlInstallCliente(conf.get(urlInstallClienteChave));
		}
		
		
		if(conf.containsKey(tempoToleranciaLeituraProximoRegistroChave)){
			setTempoToleranciaLeituraProximoRegistro(castToInteger(conf.get(tempoToleranciaLeituraProximoRegistroChave)));
		}
		
		if(conf.containsKey(ativarGMencaoCursoChave)){
			// cast(String) maps "1" to true, and maps "true", "0" and null to false.
			setAtivarGMencaoCurso(cast(conf.get(ativarGMencaoCursoChave)));
		}
		
		if(conf.containsKey(lancarMencaoCursoChave)){
			setLancarMencaoCurso(castToInteger(conf.get(lancarMencaoCursoChave)));
		}
		
		if(conf.containsKey(ativarPesquisaLogConsolidadoChave)){
			setAtivarPesquisaLogConsolidado(cast(conf.get(ativarPesquisaLogConsolidadoChave)));
		}
		
		if(conf.containsKey(deleteRecordWithoutKeyIntegrityChave)){
			setDeleteRecordWithoutKeyIntegrity(cast(conf.get(deleteRecordWithoutKeyIntegrityChave)));
		}
	
		if(conf.containsKey(defaultStatusForMoodleRoleAssignmentCanceledChave)){
			setDefaultStatusForMoodleRoleAssignmentCanceled(castToLong(conf.get(defaultStatusForMoodleRoleAssignmentCanceledChave)));
		}
		
		if(conf.containsKey(defaultStatusConfigForMoodleRoleAssignmentCanceledChave)){
			// castToList returns a new empty ArrayList when Param.temValor rejects the text.
			// Otherwise it returns the comma-split list from Param.convertStringToList.
			setDefaultStatusConfigForMoodleRoleAssignmentCanceled(castToList(conf.get(defaultStatusConfigForMoodleRoleAssignmentCanceledChave)));
		}
		
		if(conf.containsKey(defaultStatusForMoodleRoleAssignmentAtivedChave)){
			setDefaultStatusForMoodleRoleAssignmentAtived(castToLong(conf.get(defaultStatusForMoodleRoleAssignmentAtivedChave)));
		}
	
		if(conf.containsKey(notComputeTimeAccessFromGuestChave)){
			setNotComputeTimeAccessFromGuest(cast(conf.get(notComputeTimeAccessFromGuestChave)));
		}
	
		if(conf.containsKey(maxTimeAccessOfTimeoutChave)){
			setMaxTimeAccessOfTimeout(castToLong(conf.get(maxTimeAccessOfTimeoutChave)));
		}
		
		if(conf.containsKey(desableGraphicFromLogHistoryAccessChave)){
			setDesableGraphicFromLogHistoryAccess(cast(conf.get(desableGraphicFromLogHistoryAccessChave)));
		}
		
		if(conf.containsKey(lockOverloadCronProcessChave)){
			setLockOverloadCronProcess(cast(conf.get(lockOverloadCronProcessChave)));
		}
		
		if(conf.containsKey(consldDateNotDepedLogTogetherLogChave)){
			setConsldDateNotDepedLogTogetherLog(cast(conf.get(consldDateNotDepedLogTogetherLogChave)));
		}
		
		if(conf.containsKey(deleteCronRecordLogAfterDayChave)){
			setDeleteCronRecordLogAfterDay(castToLong(conf.get(deleteCronRecordLogAfterDayChave)));
		}
		
		if(conf.containsKey(exibirAbreviaturaRelatorioGeralNotaCursoChave)){
			setExibirAbreviaturaRelatorioGeralNotaCurso(cast(conf.get(exibirAbreviaturaRelatorioGeralNotaCursoChave)));
		}
	}
	
	/**
	 * Builds the full map from the current fields, so every setting is written, not only the
	 * changed ones.
	 */
	public void salvar() throws Exception{
		GConfBean gconf =new GConfBean();
		// The call to find right after create overwrites the fields with whatever the store
		// returns for this id. GConfBean is built here without a request, even when this bean was
		// constructed from one.
		gconf.create(100011116l,null,null,this.getConf());
		//update
		find();
	}
	
	/**
	 * Loads the stored map for the fixed id through a GConfBean built without a request, then
	 * applies it key by key.
	 */
	public void find() throws Exception{
		GConfBean gconf =new GConfBean();
		// The returned map goes straight to setConf, so a null result ends in a
		// NullPointerException there.
		setConf(gconf.find(100011116l,null,null));
	}
	
	
	/**
	 * Same as find(), except that GConfBean is built from the given request.
	 */
	public void find(HttpServletRequest request) throws Exception{
		GConfBean gconf =new GConfBean(request);
		setConf(gconf.find(100011116l,null,null));
	}
	
	/**
	 * Encodes a boolean as "1" or "0". This is the format the cast(String) overload below decodes.
	 */
	private String cast(boolean valor){
		if(valor){
			return "1";
		}else{
			return "0";
		}
	}
	
	
	
	/**
	 * Inverse of cast(boolean): null gives false, and only an exact "1" gives true.
	 */
	private boolean cast(String valor){
		if(valor==null) return false;
		return valor.equals("1");
	}
	
	/**
	 * Returns "" for a null list. Otherwise it delegates to Param.converterParaString with "," as
	 * the separator.
	 */
	private String cast(List valor){
        if(valor==null) return "";
		return Param.converterParaString(valor, ",");
	}
	
	/**
	 * Never returns null. When Param.temValor rejects the input, the caller receives a new empty
	 * ArrayList.
	 */
	private List castToList(String valor){
        if(!Param.temValor(valor)) return new ArrayList();
		return Param.convertStringToList(valor, ",");
	}
	
	/**
	 * Returns null when Param.temValor rejects the text.
	 */
	private Long castToLong(String valor){
        if(!Param.temValor(valor)) return null;
		// Only text accepted by Param.isNumeroLong is parsed with new Long. Any other text gives
		// null.
		if(Param.isNumeroLong(valor)){
			return new Long(valor);
		}
		return null;
	}
	
	/**
	 * Writes null as "" and any other value in its decimal toString form, for example 2500L as
	 * "2500".
	 */
	private String cast(Long valor){
		if(valor==null) return "";
		return valor.toString();
	}
	
	/**
	 * Same two checks as castToLong, but using Param.isNumeroInt and new Integer, and returning
	 * null on either failure.
	 */
	private Integer castToInteger(String valor){
		   if(!Param.temValor(valor)) return null;
			if(Param.isNumeroInt(valor)){
				return  new Integer(valor);
			}
			return null;
	}
	
	/**
	 * Writes null as "" and any other value as its decimal string, for example 30 as "30".
	 */
	private String cast(Integer valor){
		if(valor==null) return "";
		return valor.toString();
	}
	

	public Long getDocInscricaoPadrao() {
		return docInscricaoPadrao;
	}
	/**
	 * setConf loads every value through public setters like this one, so any logic added to a
	 * setter also runs during find and during the constructors.
	 */
	public void setDocInscricaoPadrao(Long docInscricaoPadrao) {
		this.docInscricaoPadrao=docInscricaoPadrao;
	}
	
	

	public String getIdUserMoodle() {
		return idUserMoodle;
	}

	public void setIdUserMoodle(String idUserMoodle) {
		this.idUserMoodle = idUserMoodle;
	}



	public Long getPortalPadrao() {
		return portalPadrao;
	}

	public void setPortalPadrao(Long portalPadrao) {
		this.portalPadrao = portalPadrao;
	}

	public Integer getConexaoPadrao() {
		return conexaoPadrao;
	}

	public void setConexaoPadrao(Integer conexaoPadrao) {
		this.conexaoPadrao = conexaoPadrao;
	}
	

	public String getDataBaseLocalUsuarioPadrao() {
		return dataBaseLocalUsuarioPadrao;
	}

	public void setDataBaseLocalUsuarioPadrao(String dataBaseLocalUsuarioPadrao) {
		this.dataBaseLocalUsuarioPadrao = dataBaseLocalUsuarioPadrao;
	}

	public Integer getDataPadrao() {
		return dataPadrao;
	}

	public void setDataPadrao(Integer dataPadrao) {
		this.dataPadrao = dataPadrao;
	}


	public Integer getTipoDocInscricaoPadrao() {
		return tipoDocInscricaoPadrao;
	}

	public void setTipoDocInscricaoPadrao(Integer tipoDocInscricaoPadrao) {
		this.tipoDocInscricaoPadrao = tipoDocInscricaoPadrao;
	}

	public String getCodigoInscricaoPadrao() {
		return codigoInscricaoPadrao;
	}

	public void setCodigoInscricaoPadrao(String codigoInscricaoPadrao) {
		this.codigoInscricaoPadrao = codigoInscricaoPadrao;
	}

	public Integer getControleDuplicacaoUsuarioPadrao() {
		return controleDuplicacaoUsuarioPadrao;
	}

	public void setControleDuplicacaoUsuarioPadrao(Integer controleDuplicacaoUsuarioPadrao) {
		this.controleDuplicacaoUsuarioPadrao = controleDuplicacaoUsuarioPadrao;
	}

	public Long getMaxRegistroImportarPaginar() {
		return maxRegistroImportarPaginar;
	}

	public void setMaxRegistroImportarPaginar(Long maxRegistroImportarPaginar) {
		this.maxRegistroImportarPaginar = maxRegistroImportarPaginar;
	}

	public Long getMaxRegistroImportar() {
		return maxRegistroImportar;
	}

	public void setMaxRegistroImportar(Long maxRegistroImportar) {
		this.maxRegistroImportar = maxRegistroImportar;
	}

	public Integer getControleDuplicacaoUsuarioLicenca() {
		return controleDuplicacaoUsuarioLicenca;
	}

	public void setControleDuplicacaoUsuarioLicenca(Integer controleDuplicacaoUsuarioLicenca) {
		this.controleDuplicacaoUsuarioLicenca = controleDuplicacaoUsuarioLicenca;
	}

	public String getIpPermExecCron() {
		return ipPermExecCron;
	}

	public void setIpPermExecCron(String ipPermExecCron) {
		this.ipPermExecCron = ipPermExecCron;
	}

	public Integer getTempoToleranciaLeituraProximoRegistro() {
		return tempoToleranciaLeituraProximoRegistro;
	}

	public void setTempoToleranciaLeituraProximoRegistro(Integer tempoToleranciaLeituraProximoRegistro) {
		this.tempoToleranciaLeituraProximoRegistro = tempoToleranciaLeituraProximoRegistro;
	}

	public String getPasswordExecCron() {
		return passwordExecCron;
	}

	public void setPasswordExecCron(String passwordExecCron) {
		this.passwordExecCron = passwordExecCron;
	}

	/**
	 * @return the ativarGMencaoCurso
	 */
	public boolean isAtivarGMencaoCurso() {
		return ativarGMencaoCurso;
	}

	/**
	 * @param ativarGMencaoCurso the ativarGMencaoCurso to set
	 */
	public void setAtivarGMencaoCurso(boolean ativarGMencaoCurso) {
		this.ativarGMencaoCurso = ativarGMencaoCurso;
	}

	/**
	 * @return the ativarPesquisaLogConsolidado
	 */
	public boolean isAtivarPesquisaLogConsolidado() {
		return ativarPesquisaLogConsolidado;
	}

	/**
	 * @param ativarPesquisaLogConsolidado the ativarPesquisaLogConsolidado to set
	 */
	public void setAtivarPesquisaLogConsolidado(boolean ativarPesquisaLogConsolidado) {
		this.ativarPesquisaLogConsolidado = ativarPesquisaLogConsolidado;
	}

	/**
	 * @return the deleteRecordWithoutKeyIntegrity
	 */
	public boolean isDeleteRecordWithoutKeyIntegrity() {
		return deleteRecordWithoutKeyIntegrity;
	}

	/**
	 * @param deleteRecordWithoutKeyIntegrity the deleteRecordWithoutKeyIntegrity to set
	 */
	public void setDeleteRecordWithoutKeyIntegrity(boolean deleteRecordWithoutKeyIntegrity) {
		this.deleteRecordWithoutKeyIntegrity = deleteRecordWithoutKeyIntegrity;
	}

	/**
	 * @return the defaultStatusForMoodleRoleAssignmentCanceled
	 */
	public Long getDefaultStatusForMoodleRoleAssignmentCanceled() {
		return defaultStatusForMoodleRoleAssignmentCanceled;
	}
	
	/**
	 * @return the defaultStatusForMoodleRoleAssignmentAtived
	 */
	public Long getDefaultStatusForMoodleRoleAssignmentAtived() {
		return defaultStatusForMoodleRoleAssignmentAtived;
	}

	/**
	 * @param defaultStatusForMoodleRoleAssignmentCanceled the defaultStatusForMoodleRoleAssignmentCanceled to set
	 */
	public void setDefaultStatusForMoodleRoleAssignmentCanceled(Long defaultStatusForMoodleRoleAssignmentCanceled) {
		this.defaultStatusForMoodleRoleAssignmentCanceled = defaultStatusForMoodleRoleAssignmentCanceled;
	}

	/**
	 * @param defaultStatusForMoodleRoleAssignmentAtived the defaultStatusForMoodleRoleAssignmentAtived to set
	 */
	public void setDefaultStatusForMoodleRoleAssignmentAtived(Long defaultStatusForMoodleRoleAssignmentAtived) {
		this.defaultStatusForMoodleRoleAssignmentAtived = defaultStatusForMoodleRoleAssignmentAtived;
	}

	/**
	 * @return the notComputeTimeAccessFromGuest
	 */
	public boolean isNotComputeTimeAccessFromGuest() {
		return notComputeTimeAccessFromGuest;
	}

	/**
	 * @return the maxTimeAccessOfTimeout
	 */
	public Long getMaxTimeAccessOfTimeout() {
		return maxTimeAccessOfTimeout;
	}

	/**
	 * @param notComputeTimeAccessFromGuest the notComputeTimeAccessFromGuest to set
	 */
	public void setNotComputeTimeAccessFromGuest(boolean notComputeTimeAccessFromGuest) {
		this.notComputeTimeAccessFromGuest = notComputeTimeAccessFromGuest;
	}

	/**
	 * @param maxTimeAccessOfTimeout the maxTimeAccessOfTimeout to set
	 */
	public void setMaxTimeAccessOfTimeout(Long maxTimeAccessOfTimeout) {
		this.maxTimeAccessOfTimeout = maxTimeAccessOfTimeout;
	}

	/**
	 * @return the lancarMencaoCurso
	 */
	public Integer getLancarMencaoCurso() {
		return lancarMencaoCurso;
	}

	/**
	 * @param lancarMencaoCurso the lancarMencaoCurso to set
	 */
	public void setLancarMencaoCurso(Integer lancarMencaoCurso) {
		this.lancarMencaoCurso = lancarMencaoCurso;
	}

	/**
	 * @return the desableGraphicFromLogHistoryAccess
	 */
	public boolean isDesableGraphicFromLogHistoryAccess() {
		return desableGraphicFromLogHistoryAccess;
	}

	/**
	 * @param desableGraphicFromLogHistoryAccess the desableGraphicFromLogHistoryAccess to set
	 */
	public void setDesableGraphicFromLogHistoryAccess(boolean desableGraphicFromLogHistoryAccess) {
		this.desableGraphicFromLogHistoryAccess = desableGraphicFromLogHistoryAccess;
	}

	/**
	 * @return the defaultStatusConfigForMoodleRoleAssignmentCanceled
	 */
	public List<Long> getDefaultStatusConfigForMoodleRoleAssignmentCanceled() {
		// Returns the raw field under a List<Long> type through an unchecked conversion, so the
		// elements are whatever setConf or a caller stored.
		return defaultStatusConfigForMoodleRoleAssignmentCanceled;
	}

	/**
	 * @param defaultStatusConfigForMoodleRoleAssignmentCanceled the defaultStatusConfigForMoodleRoleAssignmentCanceled to set
	 */
	public void setDefaultStatusConfigForMoodleRoleAssignmentCanceled(
			List defaultStatusConfigForMoodleRoleAssignmentCanceled) {
		// Accepts any raw list as given. getConf later joins its elements with commas.
		this.defaultStatusConfigForMoodleRoleAssignmentCanceled = defaultStatusConfigForMoodleRoleAssignmentCanceled;
	}

	/**
	 * @return the maxUserRecordProcessConsolidate
	 */
	public Long getMaxUserRecordProcessConsolidate() {
		return maxUserRecordProcessConsolidate;
	}

	/**
	 * @param maxUserRecordProcessConsolidate the maxUserRecordProcessConsolidate to set
	 */
	public void setMaxUserRecordProcessConsolidate(Long maxUserRecordProcessConsolidate) {
		this.maxUserRecordProcessConsolidate = maxUserRecordProcessConsolidate;
	}

	/**
	 * @return the maxCourseRecordProcessConsolidate
	 */
	public Long getMaxCourseRecordProcessConsolidate() {
		return maxCourseRecordProcessConsolidate;
	}

	/**
	 * @param maxCourseRecordProcessConsolidate the maxCourseRecordProcessConsolidate to set
	 */
	public void setMaxCourseRecordProcessConsolidate(Long maxCourseRecordProcessConsolidate) {
		this.maxCourseRecordProcessConsolidate = maxCourseRecordProcessConsolidate;
	}

	/**
	 * @return the maxCourseCategoryRecordProcessConsolidate
	 */
	public Long getMaxCourseCategoryRecordProcessConsolidate() {
		return maxCourseCategoryRecordProcessConsolidate;
	}

	/**
	 * @param maxCourseCategoryRecordProcessConsolidate the maxCourseCategoryRecordProcessConsolidate to set
	 */
	public void setMaxCourseCategoryRecordProcessConsolidate(Long maxCourseCategoryRecordProcessConsolidate) {
		this.maxCourseCategoryRecordProcessConsolidate = maxCourseCategoryRecordProcessConsolidate;
	}

	/**
	 * @return the lockOverloadCronProcess
	 */
	public boolean isLockOverloadCronProcess() {
		return lockOverloadCronProcess;
	}

	/**
	 * @param lockOverloadCronProcess the lockOverloadCronProcess to set
	 */
	public void setLockOverloadCronProcess(boolean lockOverloadCronProcess) {
		this.lockOverloadCronProcess = lockOverloadCronProcess;
	}

	/**
	 * @return the consldDateNotDepedLogTogetherLog
	 */
	public boolean isConsldDateNotDepedLogTogetherLog() {
		return consldDateNotDepedLogTogetherLog;
	}

	/**
	 * @param consldDateNotDepedLogTogetherLog the consldDateNotDepedLogTogetherLog to set
	 */
	public void setConsldDateNotDepedLogTogetherLog(boolean consldDateNotDepedLogTogetherLog) {
		this.consldDateNotDepedLogTogetherLog = consldDateNotDepedLogTogetherLog;
	}

	/**
	 * @return the ativargmencaocursochave
	 */
	public static String getAtivargmencaocursochave() {
		// Static accessor that returns the key constant itself, not the flag's value.
		return ativarGMencaoCursoChave;
	}

	/**
	 * @return the deleteCronRecordLogAfterDay
	 */
	public Long getDeleteCronRecordLogAfterDay() {
		return deleteCronRecordLogAfterDay;
	}

	/**
	 * @param deleteCronRecordLogAfterDay the deleteCronRecordLogAfterDay to set
	 */
	public void setDeleteCronRecordLogAfterDay(Long deleteCronRecordLogAfterDay) {
		this.deleteCronRecordLogAfterDay = deleteCronRecordLogAfterDay;
	}

	/**
	 * @return the maxRegistroImportarCtrExluirPaginar
	 */
	public Long getMaxRegistroImportarCtrExluirPaginar() {
		return maxRegistroImportarCtrExluirPaginar;
	}

	/**
	 * @param maxRegistroImportarCtrExluirPaginar the maxRegistroImportarCtrExluirPaginar to set
	 */
	public void setMaxRegistroImportarCtrExluirPaginar(Long maxRegistroImportarCtrExluirPaginar) {
		this.maxRegistroImportarCtrExluirPaginar = maxRegistroImportarCtrExluirPaginar;
	}

	/**
	 * @return the maxRegistroImportarCtrExluir
	 */
	public Long getMaxRegistroImportarCtrExluir() {
		return maxRegistroImportarCtrExluir;
	}

	/**
	 * @param maxRegistroImportarCtrExluir the maxRegistroImportarCtrExluir to set
	 */
	public void setMaxRegistroImportarCtrExluir(Long maxRegistroImportarCtrExluir) {
		this.maxRegistroImportarCtrExluir = maxRegistroImportarCtrExluir;
	}

	/**
	 * @return the exibirAbreviaturaRelatorioGeralNotaCurso
	 */
	public boolean isExibirAbreviaturaRelatorioGeralNotaCurso() {
		return exibirAbreviaturaRelatorioGeralNotaCurso;
	}

	/**
	 * @param exibirAbreviaturaRelatorioGeralNotaCurso the exibirAbreviaturaRelatorioGeralNotaCurso to set
	 */
	public void setExibirAbreviaturaRelatorioGeralNotaCurso(boolean exibirAbreviaturaRelatorioGeralNotaCurso) {
		this.exibirAbreviaturaRelatorioGeralNotaCurso = exibirAbreviaturaRelatorioGeralNotaCurso;
	}

	public String getUrlInstall() {
		// Value as loaded from the map, or null when no map has supplied this key.
		return urlInstall;
	}

	public void setUrlInstall(String urlInstall) {
		this.urlInstall = urlInstall;
	}

	public String getUrlInstallCliente() {
		// Loaded verbatim by setConf and stored under urlInstallClienteChave.
		return urlInstallCliente;
	}

	public void setUrlInstallCliente(String urlInstallCliente) {
		this.urlInstallCliente = urlInstallCliente;
	}


}
