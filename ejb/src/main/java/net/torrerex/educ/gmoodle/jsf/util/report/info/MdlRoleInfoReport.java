/*
 * Turns numeric role ids into role names read from the
 * net.torrerex.educ.gmoodle.jsf.resources.Bundle resource bundle, for use in report text. A single
 * id can be looked up in the instance locale or in a locale passed in. The list form joins several
 * names with ", " and uses the instance locale.
 */
package net.torrerex.educ.gmoodle.jsf.util.report.info;

import java.util.List;
import java.util.Locale;

import net.torrerex.jsf.util.Menssages;

public class MdlRoleInfoReport extends ReportInfoGeneral{
			
	/**
	 * Uses getLocale(), so with no locale set the names come out in pt_BR. Only ids 2, 3, 4, 5 and
	 * 6 map to bundle keys, and null or any other id gives "".
	 */
	public  String getDefaultName(Long id){
		String name="";
		if(id==null){return "";}
		if(id.intValue()==5){		name=Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "aluno");				
		}else if(id.intValue()==3){name=Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "tutor");
		}else if(id.intValue()==4){name=Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "tutornedit");
		}else if(id.intValue()==2){name=Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "autorCurso");
		}else if(id.intValue()==6){name=Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "visitante");
		}
		return name;
	}
	
	/**
	 * Same mapping as the one-argument form, but the bundle is read in the given locale.
	 */
	public  String getDefaultName(Long id, Locale locale){
		String name="";
		if(id==null){return "";}
		if(id.intValue()==5){		name=Menssages.getString(locale, "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "aluno");				
		}else if(id.intValue()==3){name=Menssages.getString(locale, "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "tutor");
		}else if(id.intValue()==4){name=Menssages.getString(locale, "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "tutornedit");
		}else if(id.intValue()==2){name=Menssages.getString(locale, "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "autorCurso");
		}else if(id.intValue()==6){name=Menssages.getString(locale, "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "visitante");
		}
		return name;
	}

	
	/**
	 * Ids arrive as strings and go through Long.parseLong, so a non-numeric entry throws
	 * NumberFormatException. Names are built only when isDefault is true; for example ["5","3"]
	 * gives the "aluno" text, then ", ", then the "tutor" text. An unmapped id adds an empty
	 * piece, which leaves a trailing ", ".
	 */
	public  String getName(List ids, boolean isDefault){
		String name="";
		if(ids==null){return "";}
		if(isDefault){
			for(int i=0;i<ids.size();i++){
				String v=(String)ids.get(i);
				Long vl=Long.parseLong(v);
				if(i==0){
					name=getDefaultName(vl);
				}else{
					name=name+", "+ getDefaultName(vl);
				}
			}		
		   return name;
		}else{
			return name;
		}
	}


}
