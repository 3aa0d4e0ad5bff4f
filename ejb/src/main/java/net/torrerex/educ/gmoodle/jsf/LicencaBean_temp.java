/*
 * JSF backing bean for a license configuration screen that @KeepAlive keeps alive across ajax4jsf
 * requests. Construction loads the stored configuration text through find, then builds the Licenca
 * dto from getCodigo. ativarEdicao and ativarSalvar drive the edit and save buttons. salvar checks
 * the code with Licenca before persisting it and then reloads. The converter getters turn stored
 * values into display text, using "---" for values that are missing or do not fit the expected
 * form.
 */
package net.torrerex.educ.gmoodle.jsf;

import java.io.Serializable;
import java.util.Date;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.jsf.util.WebUrl;
import net.torrerex.modulo.jsf.global.GConfTextBean;
import net.torrerex.registro.chave.Licenca;
import net.torrerex.sistema.jsf.global.GConfLicencaBean;
import net.torrerex.util.Param;

import org.ajax4jsf.model.KeepAlive;

@KeepAlive
public class LicencaBean_temp extends GConfLicencaBean implements Serializable{
	private Converter  formatDominio;
	private Converter  formatTipo;
	private Converter  formatQRegistro;
	private Converter  formatUserEdit;
	
	
	private String dominioInstall;
	private Date   dataCheck;
	private String codigoSeguranca;
	
	private boolean restricaoUsuarioAtivo;
	private Long userAtivo;
	
	private boolean ativarEdicao;
	private boolean ativarSalvar;
	
	/**
	 * Rebuilt by initLicenca from getCodigo and 10001L after construction and after each
	 * successful save.
	 */
	private Licenca dto;
	
	
	/**
	 * find runs before initLicenca, so the dto is built after the stored configuration has been
	 * loaded.
	 */
	public LicencaBean_temp()throws Exception{
		 find();
		 initLicenca();
		 initUsuarioAtivo();
	}

	/**
	 * This path skips initUsuarioAtivo; restricaoUsuarioAtivo keeps its default false.
	 */
	public LicencaBean_temp(HttpServletRequest request)throws Exception{
		 find(request);
		 initLicenca();
	}
	
	
	public void initLicenca(){
		dto=new Licenca(this.getCodigo(),10001L);
	}
	
	/**
	 * Only clears the restriction flag; userAtivo is not loaded here and stays null until
	 * setUserAtivo is called.
	 */
	public void initUsuarioAtivo()throws Exception{	
		this.setRestricaoUsuarioAtivo(false);
	}
	
	
	public void ativarButtonAtivarEdit(){
		ativarEdicao=true;
	}
	
	/**
	 * Leaving edit mode also turns off saving.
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
	 * An invalid code adds the "msgCodigoInvalido" error to "confLicenca:codigo" and stores
	 * nothing. A valid one is written under 100011517L and reloaded, saving is switched off and
	 * the dto is rebuilt. Returning null keeps the current view.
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
		// Reads the configuration text stored under 100011517L, the key salvar writes.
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
	 * With two non-empty "/"-separated parts the second is shown, e.g. "10032/ABC" gives "ABC".
	 * Other plain values give "---", and values containing ";" give null.
	 */
	public  Converter getFormatQRegistro(){
		return new Converter() {
			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o){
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
	 * ";"-separated values each end with "<br />", e.g. "a.com;b.com" becomes "a.com<br />b.com<br
	 * />"; empty input gives "---".
	 */
	public  Converter getFormatDominio(){
		return new Converter() {
			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o){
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
	 * Only 10 ("livre") and 20 ("comercial") have bundle text; null and other codes give null.
	 */
	public  Converter getFormatTipo(){
		return new Converter() {
			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o){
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
	 * While userAtivo is null, only the total is shown, e.g. 50 gives "50"; once set, 35 and 50
	 * give "35 de 50".
	 */
	public  Converter getFormatUserEdit(){
		return new Converter() {
			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o){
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
		// Derived from the current request on every call, not from the stored field.
		return WebUrl.getUrlBaseWithPrefix(HttpRequest.getRequest());
	}

	public void setDominioInstall(String dominioInstall) {
		this.dominioInstall = dominioInstall;
	}

	public Date getDataCheck() {
		// Returns the current time on every call.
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

	
	
}
