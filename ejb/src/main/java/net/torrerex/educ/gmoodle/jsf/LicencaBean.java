/*
 * JSF backing bean for a license configuration screen that @KeepAlive keeps alive across ajax4jsf
 * requests. The no-argument constructor loads the stored configuration through find, builds the
 * Licenca dto from getCodigo, and reads the active-user count, its date and the online-service
 * flag from GConfBean. The request constructor skips the date and the flag. salvar checks the code
 * before writing it and then reloads everything, and update runs LicenceCheckByActivedUser before
 * rereading the user data. The converter getters turn stored values into display text, and each
 * one short-circuits while onlineService is true.
 */
package net.torrerex.educ.gmoodle.jsf;

import java.io.Serializable;
import java.util.Date;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.jsf.cron.genaral.LicenceCheckByActivedUser;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.jsf.util.WebUrl;
import net.torrerex.modulo.jsf.global.GConfBean;
import net.torrerex.modulo.jsf.global.GConfTextBean;
import net.torrerex.registro.chave.Licenca;
import net.torrerex.seguranca.encript.R1;
import net.torrerex.sistema.jsf.global.GConfLicencaBean;
import net.torrerex.util.Param;

import org.ajax4jsf.model.KeepAlive;

@KeepAlive
public class LicencaBean extends GConfLicencaBean implements Serializable{
	private Converter  formatDominio;
	private Converter  formatTipo;
	private Converter  formatQRegistro;
	private Converter  formatUserEdit;
	
	
	private String dominioInstall;
	private Date   dataCheck;
	private String codigoSeguranca;
	private String dateActiveMdlUserUpdated;
	
	private boolean restricaoUsuarioAtivo;
	private Long userAtivo;
	private boolean onlineService;
	
	private boolean ativarEdicao;
	private boolean ativarSalvar;
	
	/**
	 * Rebuilt by initLicenca from getCodigo and 10001L at construction and after each successful
	 * save.
	 */
	private Licenca dto;
	
	
	/**
	 * find loads the stored configuration before initLicenca builds the dto from getCodigo.
	 */
	public LicencaBean()throws Exception{
		 find();
		 initLicenca();
		 initUsuarioAtivo();
		 initDateActiveMdlUserUpdated();
		 initOnlineService();
	}

	/**
	 * This path leaves dateActiveMdlUserUpdated null and onlineService false, so the converters
	 * never take their online-service branch.
	 */
	public LicencaBean(HttpServletRequest request)throws Exception{
		 find(request);
		 initLicenca();
		 initUsuarioAtivo();
	}
	
	
	public void initLicenca(){
		dto=new Licenca(this.getCodigo(),10001L);
	}
	
	/**
	 * userAtivo is assigned only when the stored value parses as a long; otherwise it keeps its
	 * earlier value, null on a new bean.
	 */
	public void initUsuarioAtivo()throws Exception{
		System.err.println("initUsuarioAtivo() INVOCADO");
		GConfBean gconf=new GConfBean();
		String quser=gconf.get("net.torrerex.educ.gmoodle.usuario.x.w");
		System.err.println("quser: "+quser);
		if(Param.isNumeroLong(quser)){
			 userAtivo= Param.getNumeroLong(quser);
			 setUserAtivo(userAtivo);
		}
	}
	
	
	/**
	 * The configured value is passed through R1.decodificar and the result is stored as is.
	 */
	public void initDateActiveMdlUserUpdated()throws Exception{
		GConfBean gconf=new GConfBean();
		String dateActive=gconf.get("net.torrerex.educ.gmoodle.usuario.x.d.a");
		dateActive=R1.decodificar(dateActive);
		setDateActiveMdlUserUpdated(dateActive);
	}
	
	/**
	 * The flag depends only on whether the key exists, not on its value.
	 */
	public void initOnlineService()throws Exception{
		GConfBean gconf=new GConfBean();
		setOnlineService(gconf.exist("net.torrerex.educ.gmoodle.install.entity.LICENCE_TYPE_ENTITY"));
	}
	
	
	public void ativarButtonAtivarEdit(){
		ativarEdicao=true;
	}
	
	/**
	 * Leaving edit mode also turns off saving, so saving cannot stay on outside edit mode.
	 */
	public void desativarButtonAtivarEdit(){
		ativarEdicao=false;
		ativarSalvar=false;
	}
	
	
	public void ativarButtonSalvar(){
		ativarSalvar=true;
	}
	
	public void desativarButtonAtivarSalavar(){
		ativarSalvar=false;
	}

	
	
	/**
	 * An invalid code puts the "msgCodigoInvalido" error on component "confLicenca:codigo" and
	 * persists nothing. A valid one is written under 100011517L, the same key find reads, then
	 * reloaded, with saving turned off and the dto rebuilt. The method returns null so JSF stays
	 * on the same view.
	 */
	public String salvar()throws Exception{
		Licenca licenca= new Licenca(this.getCodigo(),10001L);
		if(!licenca.isValidadeCodigo()){
			Menssages mensagem= new Menssages();
			mensagem.setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
			mensagem.add(FacesMessage.SEVERITY_ERROR,"confLicenca:codigo","msgCodigoInvalido");
			return null;
		}
		
		GConfTextBean gconf= new  GConfTextBean();
		gconf.create(100011517L,null,null,this.getConf());
		this.find();
		this.setAtivarSalvar(false);
		initLicenca();
		return null;
	}
	
	
	
	
	@Override
	public void find()throws Exception{
		GConfTextBean gconf= new  GConfTextBean();
		// Reads the configuration text stored under 100011517L into conf.
		this.setConf(gconf.find(100011517L,null,null));
	}
	
	public void find(HttpServletRequest request)throws Exception{
		GConfTextBean gconf= new  GConfTextBean();
		this.setConf(gconf.find(100011517L,null,null));
	}
	
	/**
	 * Any edited field turns saving on.
	 */
	public void itemChanged(){
		ativarSalvar=true;
	}
	
	
	public boolean isAtivarEdicao() {
		return ativarEdicao;
	}
	public void setAtivarEdicao(boolean ativarEdicao) {
		this.ativarEdicao = ativarEdicao;
	}
	
	
	/**
	 * Runs the active-user license check with process(false) after init, then rereads the user
	 * count and date so the screen shows its result; onlineService is not refreshed.
	 */
	public void update()throws Exception{
		System.err.println("UPDATE INVOCADO");
		LicenceCheckByActivedUser licenceCheckByActivedUser= new LicenceCheckByActivedUser();
		licenceCheckByActivedUser.init();
		licenceCheckByActivedUser.process(false);
		
		initUsuarioAtivo();
		initDateActiveMdlUserUpdated();
		
		return;
	}
	
	
	
	
	/**
	 * Splits on "/" and shows the second part when both parts are non-empty, e.g. "10032/ABC"
	 * shows "ABC". A value without both parts shows "---", and a value containing ";" converts to
	 * null.
	 */
	public  Converter getFormatQRegistro(){
		return new Converter() {
			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o){
				if(isOnlineService())return "---";
				
				String v=(String)o;
				if(v==null)return "---";
				if(v.indexOf(";")>=0){
					
				}
				else{
					String[]s=v.split("/");
					String nomeChave="";
					if(s.length>1 && Param.temValor(s[0]) && Param.temValor(s[1])){
						if(s[0].equals("10032")) nomeChave="Website Moodle";
						return s[1];
					}
					else{
						return "---";
					}
				}
				return null;
			}
			@Override
			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
				 return null;
			}
		};
	}
	
	

	/**
	 * Values separated by ";" show one per line, e.g. "a.com;b.com" becomes "a.com<br />b.com<br
	 * />"; an empty value shows "---".
	 */
	public  Converter getFormatDominio(){
		return new Converter() {
			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o){
				
				if(isOnlineService())return "---";
				
				String v=(String)o;
				if(!Param.temValor(v))return "---";
				if(v.indexOf(";")>=0){
					String[]s= v.split(";");
					StringBuffer b= new StringBuffer();
					for(int i=0;i<s.length;i++){
						b.append(s[i]+"<br />");
					}
					return b.toString();
				}
				return v;
			}
			@Override
			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
				 return null;
			}
		};   
	}
	
	
	
	/**
	 * 10 maps to the bundle's "livre" text and 20 to "comercial"; null or any other code gives
	 * null.
	 */
	public  Converter getFormatTipo(){
		return new Converter() {
			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o){
				
				if(isOnlineService())return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "licencaServicoOnline");
				
				Integer v=(Integer)o;
				if(v==null)return null;
				if(v.intValue()==10){
					return	Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","livre");
				}
				else if(v.intValue()==20){
					return	Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","comercial");
				}
				return null;
			}
			@Override
			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
				 return null;
			}
		};   
	}
	
	
	
	/**
	 * Shows the active count against the total, e.g. userAtivo 35 and value 50 give "35 de 50";
	 * without userAtivo only "50" shows.
	 */
	public  Converter getFormatUserEdit(){
		return new Converter() {
			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o){
				if(isOnlineService())return "---";
				
				Long v=(Long)o;
				if(v==null) return "---";
				
				if(getUserAtivo()!=null){
					return getUserAtivo()+" de "+v;
				}
				else{
					return ""+v;
				}
			}
			@Override
			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
				 return null;
			}
		};   
	}
	

	public boolean isAtivarSalvar() {
		return ativarSalvar;
	}
	public void setAtivarSalvar(boolean ativarSalvar) {
		this.ativarSalvar = ativarSalvar;
	}

	public Licenca getDto() {
		return dto;
	}
	public void setDto(Licenca dto) {
		this.dto = dto;
	}

	public String getDominioInstall() {
		// Computed from the current request on every call; the dominioInstall field plays no part.
		return WebUrl.getUrlBaseWithPrefix(HttpRequest.getRequest());
	}

	public void setDominioInstall(String dominioInstall) {
		this.dominioInstall = dominioInstall;
	}

	public Date getDataCheck() {
		// Always the current time, whatever setDataCheck received.
		return new Date();
	}

	public void setDataCheck(Date dataCheck) {
		this.dataCheck = dataCheck;
	}

	public String getCodigoSeguranca() {
		return null;
	}

	public void setCodigoSeguranca(String codigoSeguranca) {
		this.codigoSeguranca = codigoSeguranca;
	}

	public boolean isRestricaoUsuarioAtivo() {
		return restricaoUsuarioAtivo;
	}

	public void setRestricaoUsuarioAtivo(boolean restricaoUsuarioAtivo) {
		this.restricaoUsuarioAtivo = restricaoUsuarioAtivo;
	}

	public Long getUserAtivo() {
		return userAtivo;
	}

	public void setUserAtivo(Long userAtivo) {
		this.userAtivo = userAtivo;
	}
	
	
	public String getDateActiveMdlUserUpdated() {
		return dateActiveMdlUserUpdated;
	}

	public void setDateActiveMdlUserUpdated(String dateActiveMdlUserUpdated) {
		this.dateActiveMdlUserUpdated = dateActiveMdlUserUpdated;
	}

	public boolean isOnlineService() {
		return onlineService;
	}

	public void setOnlineService(boolean onlineService) {
		this.onlineService = onlineService;
	}
	
}
