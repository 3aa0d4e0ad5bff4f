/*
 * Holds general system settings (default operator, locale, language, date/time formats, log
 * directory, paging and processing row limits) and converts them to and from a string map keyed by
 * fixed property names. Both constructors load at once: find asks GConfBean for the map stored
 * under ApplicationBean.modulo and hands it to setConf, which copies each known key into its
 * field. salvar runs the other way, building the map with getConf, storing it through
 * GConfBean.create and then calling find so the fields show what was stored. Numeric fields pass
 * through the cast, castToInteger and castToLong helpers in both directions.
 */
package net.torrerex.sistema.jsf.global;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.modulo.jsf.global.GConfBean;
import net.torrerex.sistema.jsf.ApplicationBean;
import net.torrerex.util.Param;

public class GConfGeralBean {

	/**
	 * Each field pairs with a constant key, and getConf and setConf use the same constant, so
	 * changing a key string stops it from matching entries stored under the old string.
	 */
	private Long operadorPadrao;
	private static final String operadorPadraoChave = "net.torrerex.sistema.usuario.OPERADOR_PADRAO";
	private String local;
	private static final String localChave = "net.torrerex.sistema.util.LOCAL";
	private String idioma;
	private static final String idiomaChave = "net.torrerex.sistema.util.IDIOMA";
	private String formatDataPadrao;
	private static final String formatDataPadraoChave = "net.torrerex.sistema.util.FORMAT_Padrao.DATA";
	private String formatDataHoraPadrao;
	private static final String formatDataHoraPadraoChave = "net.torrerex.sistema.util.FORMAT_Padrao.DATA_HORA";
	private String formatHoraPadrao;
	private static final String formatHoraPadraoChave ="net.torrerex.sistema.util.FORMAT_Padrao.HORA";
	private String urlLogDir;
	private static final String urlLogDirChave = "net.torrerex.sistema.log.URL_LOG_DIR";
	
	private Integer paginarMemoriaMaxPages;
	private static final String paginarMemoriaMaxPagesChave= "net.torrerex.sistema.paginar.ROWS_MaxPages";
	private Integer paginarMemoriaRows;
	private static final String paginarMemoriaRowsChave = "net.torrerex.sistema.paginar.ROWS_MEMORIA";
	private Integer paginarBDRows;
	private static final String paginarBDRowsChave = "net.torrerex.sistema.paginar.ROWS_BD";
	/**
	 * 20000 stays in effect only while the stored map has no entry for paginarBDRowsMaxChave,
	 * since setConf overwrites only keys that are present.
	 */
	private Integer paginarBDRowsMax =20000; 
	private static final String paginarBDRowsMaxChave = "net.torrerex.sistema.paginar.ROWS_BD_MAX";
	
	/**
	 * Same rule as paginarBDRowsMax: 200000 survives a load only when the stored map lacks
	 * processRowsMaxChave.
	 */
	private Long processRowsMax =200000L;
	private static final String processRowsMaxChave="net.torrerex.sistema.process.ROWS_MAX";
	
	

	/**
	 * The no-arg GConfBean is used here; the request variant below passes the servlet request to
	 * GConfBean instead.
	 */
	public GConfGeralBean() throws Exception {
		super();
		find();
	}
	
	public GConfGeralBean( HttpServletRequest request) throws Exception {
		super();
		find(request);
	}


	/**
	 * Numeric fields go through cast, so a null Integer or Long is written as "" rather than null,
	 * while the String fields are put as they are and may be null.
	 */
	public Map<String,String> getConf(){
		Map<String,String> conf=new HashMap<String, String>();
		conf.put(operadorPadraoChave, cast(operadorPadrao));
		conf.put(localChave, local);
		conf.put(idiomaChave, idioma);
		conf.put(formatDataPadraoChave, formatDataPadrao);
		conf.put(formatDataHoraPadraoChave, formatDataHoraPadrao);
		conf.put(formatHoraPadraoChave, formatHoraPadrao);
		
		conf.put(urlLogDirChave, this.urlLogDir);
		conf.put(paginarMemoriaMaxPagesChave,cast(this.paginarMemoriaMaxPages));
		conf.put(paginarMemoriaRowsChave,cast(this.paginarMemoriaRows));
		conf.put(paginarBDRowsChave,cast(this.paginarBDRows));
		conf.put(paginarBDRowsMaxChave,cast(this.paginarBDRowsMax));
		conf.put(processRowsMaxChave,cast(this.processRowsMax));
		return conf;
	}
	
	/**
	 * Only keys present in the map replace a field; missing keys leave the current value,
	 * including the preset row limits. A present value that castToInteger or castToLong cannot
	 * turn into a number becomes null and replaces the preset, so "abc" under
	 * paginarBDRowsMaxChave leaves paginarBDRowsMax null instead of 20000.
	 */
	public void setConf(Map<String,String> conf){
		if(conf.containsKey(operadorPadraoChave)){
			setOperadorPadrao(castToLong(conf.get(operadorPadraoChave)));
		}
		if(conf.containsKey(localChave)){
			setLocal(conf.get(localChave));
		}
		if(conf.containsKey(idiomaChave)){
			setIdioma(conf.get(idiomaChave));
		}
		if(conf.containsKey(formatDataPadraoChave)){
			setFormatDataPadrao(conf.get(formatDataPadraoChave));
		}
		if(conf.containsKey(formatDataHoraPadraoChave)){
			setFormatDataHoraPadrao(conf.get(formatDataHoraPadraoChave));
		}
		if(conf.containsKey(formatHoraPadraoChave)){
			setFormatHoraPadrao(conf.get(formatHoraPadraoChave));
		}
		if(conf.containsKey(urlLogDirChave)){
			setUrlLogDir(conf.get(urlLogDirChave));
		}
		if(conf.containsKey(paginarMemoriaMaxPagesChave)){
			setPaginarMemoriaMaxPages(castToInteger(conf.get(paginarMemoriaMaxPagesChave)));
		}
		if(conf.containsKey(paginarMemoriaRowsChave)){
			setPaginarMemoriaRows(castToInteger(conf.get(paginarMemoriaRowsChave)));
		}
		if(conf.containsKey(paginarBDRowsChave)){
			setPaginarBDRows(castToInteger(conf.get(paginarBDRowsChave)));
		}
		if(conf.containsKey(paginarBDRowsMaxChave)){
			setPaginarBDRowsMax(castToInteger(conf.get(paginarBDRowsMaxChave)));
		}
		if(conf.containsKey(processRowsMaxChave)){
			setProcessRowsMax(castToLong(conf.get(processRowsMaxChave)));
		}
	}
	
	/**
	 * Saves the whole map at once, not single keys, and reloads through the no-arg find.
	 */
	public void salvar() throws Exception{
		GConfBean gconf=new GConfBean();
		gconf.create(ApplicationBean.modulo, null, null, getConf());
		find();	
	}
	
	public void find() throws Exception {
		GConfBean gconf=new GConfBean();
		setConf(gconf.find(ApplicationBean.modulo, null, null));	
	}
	
	public void find(HttpServletRequest request) throws Exception {
		GConfBean gconf=new GConfBean(request);
		setConf(gconf.find(ApplicationBean.modulo, null, null));	
	}

	private String cast(boolean valor){
		if(valor){
			return "1";
		}else{
			return "0";
		}
	}
	
	private boolean cast(String valor){
		return valor.equals("1");
	}
	
	/**
	 * Returns null for a value Param.temValor rejects or one Param.isNumeroLong rejects, so new
	 * Long only runs on input already accepted as a long.
	 */
	private Long castToLong(String valor){
		if(!Param.temValor(valor)){
			return null;
		}
		if(Param.isNumeroLong(valor)){
			return new Long(valor);
		}
		return null;
	}
	
	/**
	 * Null maps to "", so getConf writes paginarBDRows as "" when it was never set, and
	 * castToInteger later reads that back through Param.temValor.
	 */
	private String cast(Integer valor){
		if(valor==null){
			return "";
		}
		return valor.toString();
	}
	
	/**
	 * Same steps as castToLong, checked with Param.isNumeroInt and giving an Integer.
	 */
	private Integer castToInteger(String valor){
		if(!Param.temValor(valor)){
			return null;
		}
		if(Param.isNumeroInt(valor)){
			return new Integer(valor);
		}
		return null;
	}
	
	/**
	 * Long counterpart of cast(Integer): null gives "", 200000L gives "200000".
	 */
	private String cast(Long valor){
		if(valor==null){
			return "";
		}
		return valor.toString();
	}
	
	public Long getOperadorPadrao() {
		return operadorPadrao;
	}

	public void setOperadorPadrao(Long operadorPadrao) {
		this.operadorPadrao = operadorPadrao;
	}

	public String getLocal() {
		return local;
	}
	public void setLocal(String local) {
		this.local = local;
	}

	public String getIdioma() {
		return idioma;
	}

	public void setIdioma(String ideoma) {
		this.idioma = ideoma;
	}

	public String getUrlLogDir() {
		return urlLogDir;
	}

	public void setUrlLogDir(String urlLogDir) {
		this.urlLogDir = urlLogDir;
	}

	public Integer getPaginarMemoriaMaxPages() {
		return paginarMemoriaMaxPages;
	}

	public void setPaginarMemoriaMaxPages(Integer paginarMemoriaMaxPages) {
		this.paginarMemoriaMaxPages = paginarMemoriaMaxPages;
	}

	public Integer getPaginarMemoriaRows() {
		return paginarMemoriaRows;
	}

	public void setPaginarMemoriaRows(Integer paginarMemoriaRows) {
		this.paginarMemoriaRows = paginarMemoriaRows;
	}

	public Integer getPaginarBDRows() {
		return paginarBDRows;
	}

	public void setPaginarBDRows(Integer paginarBDRows) {
		this.paginarBDRows = paginarBDRows;
	}

	public String getFormatDataPadrao() {
		return formatDataPadrao;
	}

	public void setFormatDataPadrao(String formatDataPadrao) {
		this.formatDataPadrao = formatDataPadrao;
	}

	public String getFormatDataHoraPadrao() {
		return formatDataHoraPadrao;
	}

	public void setFormatDataHoraPadrao(String formatDataHoraPadrao) {
		this.formatDataHoraPadrao = formatDataHoraPadrao;
	}

	public String getFormatHoraPadrao() {
		return formatHoraPadrao;
	}

	public void setFormatHoraPadrao(String formatHoraPadrao) {
		this.formatHoraPadrao = formatHoraPadrao;
	}

	public Integer getPaginarBDRowsMax() {
		return paginarBDRowsMax;
	}

	public void setPaginarBDRowsMax(Integer paginarBDRowsMax) {
		this.paginarBDRowsMax = paginarBDRowsMax;
	}

	public Long getProcessRowsMax() {
		return processRowsMax;
	}

	public void setProcessRowsMax(Long processRowsMax) {
		this.processRowsMax = processRowsMax;
	}

}
