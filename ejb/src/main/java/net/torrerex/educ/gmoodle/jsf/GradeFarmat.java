/*
 * Supplies JSF converters that only render grades for display; each getter returns a new anonymous
 * Converter whose getAsObject returns null. Numbers are formatted in the Menssages locale with at
 * most two decimals. A grade item is shown as a number or as a scale label depending on its grade
 * type. The course total item shows a bundle text in place of its name.
 */
package net.torrerex.educ.gmoodle.jsf;

import java.io.Serializable;
import java.text.NumberFormat;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeItems;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.util.Param;

public class GradeFarmat  implements Serializable {
	private Converter itemName;
	private Converter grade;
	private Converter gradeItem;
	

	/**
	 * Splits the comma-separated scale and picks the entry at the 1-based position given by the
	 * truncated grade. For example, "A,B,C" with 2.7 gives intValue 2, index 1, "B". A null, zero
	 * or negative grade, or one past the list, gives null. Entries are not trimmed, so "A, B"
	 * yields " B".
	 */
	public String getScaleTxt(String texecale,Double refnota){
		String result= null;
		if(Param.temValor(texecale)){
			String[] ltxt=texecale.split(",");
			int rnota=0;
			if(refnota!=null && refnota >0){
				rnota=refnota.intValue()-1;
				if(rnota>=0 && rnota<ltxt.length){
					result=ltxt[rnota] ;
				}
			}
		}
		return result;
	}
	
	public Converter getGrade() {
		return new Converter(){            
			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param_value) {
				return null;
			}
			public String getAsString (FacesContext facesContext, UIComponent uiComponent, Object o) {
				Double v=(Double)o;
				if(v==null){
					 return null;
				}
				NumberFormat nf=NumberFormat.getInstance(Menssages.getLocale());
				nf.setMaximumFractionDigits(2);
				return nf.format(v);
			}
		};
	}
	
	public Converter getGradeItem() {		
		return new Converter(){
            public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param_value) {
                return null;
            }
            public String getAsString (FacesContext facesContext, UIComponent uiComponent, Object o) {
            	GmoodleMdlGradeItems v=(GmoodleMdlGradeItems)o;
        	  if(v==null){
        		  return null;
        	  }
        	  int gradeType=0;
        	  if(v.getGradetype()!=null){
        		  gradeType=v.getGradetype();
        	  }
        	  double grade=0.0;
        	  if(v.getGrade()!=null){
        		  grade=v.getGrade();
        	  }
        	  // 1 = nota numérica, 2 = escala
        	  if(gradeType==1){
        		  NumberFormat nf=NumberFormat.getInstance(Menssages.getLocale());
        		  nf.setMaximumFractionDigits(2);        		
        		  // A numeric grade of zero, including a missing grade read as 0.0, is shown as an
        		  // empty string rather than "0".
        		  if(grade==0){
        			  return "";
        		  }
        		  return nf.format(grade);
        	  } else if(gradeType==2){
        		  String txtsacale=null;
				if(v.getScaleid()!=null){
					txtsacale=v.getScaleid().getScale();
				}
        		  // Passes the raw grade, so a missing grade or a missing scale yields null here.
        		  return getScaleTxt(txtsacale,v.getGrade()) ;
        	  } 
        	  // Any grade type other than 1 or 2, including a missing one read as 0, renders as
        	  // null.
        	  return null;
            }
		};
	}
	
	public Converter getItemName() {		
		return new Converter(){
            public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param_value) {
                return null;
            }
            public String getAsString (FacesContext facesContext, UIComponent uiComponent, Object o) {
            	GmoodleMdlGradeItems v=(GmoodleMdlGradeItems)o;
        	  if(v==null){
        		  return null;
        	  }
        	  
        	  // An item type of "course", or an item name of "course" when some item type is set,
        	  // shows the bundle's notaFinal text; otherwise the stored item name is returned.
        	  if(Param.temValor(v.getItemtype())){        		
        		  if(v.getItemtype().equals("course")){
        			  return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","notaFinal");
        		  }else if("course".equals(v.getItemname())){
        			  return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","notaFinal");
        		  }
           }
        	  return v.getItemname();
            }
		};
	}

}
