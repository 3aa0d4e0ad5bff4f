/*
 * Supplies two display-only JSF converters: one renders a Date as day/month/four-digit year with
 * 24-hour time and seconds, the other renders a Long key through ChaveModulo using the class
 * constant modulo. Each getter builds a fresh anonymous converter on every call, and neither
 * converter parses input back into an object.
 */
package net.torrerex.acesso.jsf;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

import net.torrerex.chave.modulo.ChaveModulo;

public class ApplicationBean {

	public static final String resourceBundlePadrao = "net.torrerex.acesso.jsf.resources.Bundle";
	public static final long modulo = 10001274;
	public static final long moduloUsuario = 10001146;

	private Converter formatDataHora;
	private Converter formatChaveNumeroId;

	public Converter getFormatDataHora(){
		return new javax.faces.convert.Converter(){
			public String getAsString(FacesContext facesContext,UIComponent uiComponent,Object o){
				Date v=(Date)o;
				if(v==null) return null;
				// A new SimpleDateFormat per call means no formatter instance is shared between
				// threads.
				SimpleDateFormat df=new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
				return df.format(v);
			}

			public Object getAsObject(FacesContext facesContext,UIComponent uiComponent,String param){
				return null;
			}
		};
	}
	
	public Converter getFormatChaveNumeroId(){
		return new javax.faces.convert.Converter(){
			public String getAsString(FacesContext facesContext,UIComponent uiComponent,Object o){
				Long v=(Long)o;
				if(v==null) return null;

				// modulo is narrowed to int before ChaveModulo checks the value; when the check
				// fails the raw number is shown unchanged, otherwise the number
				// ChaveModulo.getNumeroSequencia derives from it.
				if(!new ChaveModulo(new Long(modulo).intValue(),v).isValido()){return v.toString();}
				
				return ChaveModulo.getNumeroSequencia(v).toString();
			}

			public Object getAsObject(FacesContext facesContext,UIComponent uiComponent,String param){
				return null;
			}
		};
	}

}
