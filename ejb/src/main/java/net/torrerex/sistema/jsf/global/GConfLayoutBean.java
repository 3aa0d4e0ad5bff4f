/*
 * Holds layout settings: a skin name and optional alternative URLs for the header, footer, left
 * menu and right menu, stored through GConfBean under ApplicationBean.modulo like the general
 * settings. Constructors first keep the request, then build default URLs from the application URL
 * that WebUrl.getAplic derives from it, then load the stored map through setConf. The resolved
 * header, footer, leftMenu and rightMenu fields are filled only as a side effect of the matching
 * *Alternative getters, which pick the alternative when Param.temValor accepts it and the default
 * otherwise. getConf saves only the skin and the four alternatives, so defaults and resolved
 * values always come from the request and the getters.
 */
package net.torrerex.sistema.jsf.global;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.util.WebUrl;
import net.torrerex.modulo.jsf.global.GConfBean;
import net.torrerex.sistema.jsf.ApplicationBean;
import net.torrerex.util.Param;

public class GConfLayoutBean {

	private HttpServletRequest request;
	private String urlAplic;
	
	/**
	 * "DEFAULT" stays unless the stored map has a skinChave entry.
	 */
	private String skin="DEFAULT";
	private static final String skinChave ="net.torrerex.sistema.layout.SKIN";
	private String header;
	private String headerDefault;
	private String headerAlternative;
	private static final String headerAlternativeChave = "net.torrerex.sistema.layout.HEADER";
	private String footer;
	private String footerDefault;
	private String footerAlternative;
	private static final String footerAlternativeChave = "net.torrerex.sistema.layout.FOOTER";
	private String leftMenu;
	private String leftMenuDefault;
	private String leftMenuAlternative;
	private static final String leftMenuAlternativeChave = "net.torrerex.sistema.layout.LEFT_MENU";
	private String rightMenu;
	private String rightMenuDefault;
	private String rightMenuAlternative;
	private static final String rightMenuAlternativeChave ="net.torrerex.sistema.layout.RIGHT_MENU";
	

	public GConfLayoutBean() throws Exception {
		super();
		// The request must be set before initDefault, because getUrlAplic reads it through
		// getRequest.
		this.request=HttpRequest.getRequest();
		initDefault();
		find();
	}
	
	public GConfLayoutBean( HttpServletRequest request) throws Exception {
		super();
		this.request=request;
		initDefault();
		find(request);
	}


	/**
	 * Defaults and resolved values are left out, so saving never stores a URL built from one
	 * request's application path.
	 */
	public Map<String,String> getConf(){
		Map<String,String> conf=new HashMap<String, String>();
		conf.put(skinChave, skin);
		conf.put(headerAlternativeChave, headerAlternative);
		conf.put(footerAlternativeChave, footerAlternative);
		conf.put(leftMenuAlternativeChave, leftMenuAlternative);
		conf.put(rightMenuAlternativeChave, rightMenuAlternative);
		
		return conf;
	}
	
	/**
	 * Only present keys overwrite fields; an alternative stored as null or blank is later treated
	 * as absent by its getter, which then resolves to the default.
	 */
	public void setConf(Map<String,String> conf){
		if(conf.containsKey(skinChave)){
			setSkin(conf.get(skinChave));
		}
		if(conf.containsKey(headerAlternativeChave)){
			setHeaderAlternative(conf.get(headerAlternativeChave));
		}
		if(conf.containsKey(footerAlternativeChave)){
			setFooterAlternative(conf.get(footerAlternativeChave));
		}
		if(conf.containsKey(leftMenuAlternativeChave)){
			setLeftMenuAlternative(conf.get(leftMenuAlternativeChave));
		}
		if(conf.containsKey(rightMenuAlternativeChave)){
			setRightMenuAlternative(conf.get(rightMenuAlternativeChave));
		}
		
	}
	
	/**
	 * Each default is the application URL plus a fixed template path; if getUrlAplic returns
	 * "/app", headerDefault becomes "/app/reporter/template/agenda/user_notification.html".
	 */
	public void initDefault(){
		
		setHeaderDefault( getUrlAplic()+"/reporter/template/agenda/user_notification.html" );
		setFooterDefault( getUrlAplic()+"/reporter/template/agenda/curso/role_assignments.html");
		setLeftMenuDefault( getUrlAplic()+"/reporter/template/agenda/curso/sections.html");
		setRightMenuDefault( getUrlAplic()+"/reporter/template/agenda/curso/grade_items.html");
		
	}
	
	/**
	 * Saves through the no-arg GConfBean and reloads with find, even when the bean was built from
	 * a request.
	 */
	public  void salvar() throws Exception{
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
	
	private Long castToLong(String valor){
		if(!Param.temValor(valor)){
			return null;
		}
		if(Param.isNumeroLong(valor)){
			return new Long(valor);
		}
		return null;
	}
	
	private String cast(Integer valor){
		if(valor==null){
			return "";
		}
		return valor.toString();
	}
	
	private Integer castToInteger(String valor){
		if(!Param.temValor(valor)){
			return null;
		}
		if(Param.isNumeroInt(valor)){
			return new Integer(valor);
		}
		return null;
	}
	
	private String cast(Long valor){
		if(valor==null){
			return "";
		}
		return valor.toString();
	}
	
	/**
	 * Computed from the current request on every call through WebUrl.getAplic rather than read
	 * from a field.
	 */
	public String getUrlAplic() {
		return WebUrl.getAplic(getRequest());
	}

	public void setUrlAplic(String urlAplic) {
		this.urlAplic = urlAplic;
	}

	public String getSkin() {
		return skin;
	}

	public void setSkin(String skin) {
		this.skin = skin;
	}

	/**
	 * Returns whatever getHeaderAlternative last resolved; before that getter runs this is null.
	 */
	public String getHeader() {
		
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getHeaderDefault() {
		return headerDefault;
	}

	public void setHeaderDefault(String headerDefault) {
		this.headerDefault = headerDefault;
	}

	/**
	 * Returns the stored alternative but first sets header to it when Param.temValor accepts it,
	 * else to headerDefault, so this getter must run before getHeader gives a useful value.
	 */
	public String getHeaderAlternative() {
		if(Param.temValor(this.headerAlternative)){
			this.header=this.headerAlternative;
		}else{
			this.header=this.headerDefault;
		}
		return headerAlternative;
	}

	public void setHeaderAlternative(String headerAlternative) {
		this.headerAlternative = headerAlternative;
	}

	/**
	 * Filled only by getFooterAlternative, so it is null until that getter has run.
	 */
	public String getFooter() {
		
		return footer;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public String getFooterDefault() {
		return footerDefault;
	}

	public void setFooterDefault(String footerDefault) {
		this.footerDefault = footerDefault;
	}

	/**
	 * Same choice as getHeaderAlternative, resolving footer from footerAlternative or
	 * footerDefault.
	 */
	public String getFooterAlternative() {
		if(Param.temValor(this.footerAlternative)){
			this.footer=this.footerAlternative;
		}else{
			this.footer=this.footerDefault;
		}
		return footerAlternative;
	}

	public void setFooterAlternative(String footerAlternative) {
		this.footerAlternative = footerAlternative;
	}

	/**
	 * Filled only by getLeftMenuAlternative.
	 */
	public String getLeftMenu() {
		return leftMenu;
	}

	public void setLeftMenu(String leftMenu) {
		this.leftMenu = leftMenu;
	}

	public String getLeftMenuDefault() {
		return leftMenuDefault;
	}

	public void setLeftMenuDefault(String leftMenuDefault) {
		this.leftMenuDefault = leftMenuDefault;
	}

	/**
	 * Resolves leftMenu from leftMenuAlternative when Param.temValor accepts it, else from
	 * leftMenuDefault.
	 */
	public String getLeftMenuAlternative() {
		if(Param.temValor(this.leftMenuAlternative)){
			this.leftMenu=this.leftMenuAlternative;
		}else{
			this.leftMenu=this.leftMenuDefault;
		}
		return leftMenuAlternative;
	}

	public void setLeftMenuAlternative(String leftMenuAlternative) {
		this.leftMenuAlternative = leftMenuAlternative;
	}

	/**
	 * Filled only by getRightMenuAlternative.
	 */
	public String getRightMenu() {
		return rightMenu;
	}

	public void setRightMenu(String rightMenu) {
		this.rightMenu = rightMenu;
	}

	public String getRightMenuDefault() {
		return rightMenuDefault;
	}

	public void setRightMenuDefault(String rightMenuDefault) {
		this.rightMenuDefault = rightMenuDefault;
	}

	/**
	 * Resolves rightMenu from rightMenuAlternative when Param.temValor accepts it, else from
	 * rightMenuDefault.
	 */
	public String getRightMenuAlternative() {
		if(Param.temValor(this.rightMenuAlternative)){
			this.rightMenu=this.rightMenuAlternative;
		}else{
			this.rightMenu=this.rightMenuDefault;
		}
		return rightMenuAlternative;
	}

	public void setRightMenuAlternative(String rightMenuAlternative) {
		this.rightMenuAlternative = rightMenuAlternative;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

}
