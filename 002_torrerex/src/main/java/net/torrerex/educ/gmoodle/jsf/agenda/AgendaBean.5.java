package net.torrerex.educ.gmoodle.jsf.agenda;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.model.SelectItem;
import net.torrerex.educ.gmoodle.entity.GmoodleAgenda;
import net.torrerex.educ.gmoodle.jsf.GestorRequest;
import net.torrerex.educ.gmoodle.jsf.LogActionBean;
import net.torrerex.educ.gmoodle.jsf.grouping.GroupingBean;
import net.torrerex.educ.gmoodle.jsf.lib.LocalEjb;
import net.torrerex.educ.gmoodle.jsf.util.AgendaUtil;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.util.Param;

import org.ajax4jsf.model.KeepAlive;

/**
 * Backs the agenda screens: builds the option lists for filters and report types, and turns a
 * GmoodleAgenda's schedule into display text. KeepAlive keeps its state across ajax4jsf requests,
 * so the option arrays built by the init methods survive between ajax calls.
 */
@KeepAlive
public class AgendaBean  extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable{
	private SelectItem[] item;
	private SelectItem[] itemTypeDateFilterW;
	private SelectItem[] itemTypeDateFilterTimeOptionWRef;
	private SelectItem[] itemTypeDateFilterTimeOptionWRefBefore;
	private SelectItem[] itemTypeReporterCourseGrade;
	private LocalEjb localEjb = new LocalEjb();
	
	/**
	 * Fills the level filter from the DTO's data source, which must be non-null. Each known source
	 * also sets the default level through setLevelFilterAux. An unknown source leaves an empty
	 * array rather than null, so the page always has a list to iterate.
	 */
	public void initItemLevelFilter() {
		SelectItem[] item = null;
		if(getDto().getDataSourceReporter().intValue() == 30) {
			item = new SelectItem[4]; 
			item[0]= new SelectItem(1,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "sistema"));
			item[1]= new SelectItem(10,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "portal"));
			item[2]= new SelectItem(20,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoCategoria"));
			item[3]= new SelectItem(30,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "curso"));
			
			setItemLevelFilter(item);
			setLevelFilterAux(30);
		}else if(getDto().getDataSourceReporter().intValue() == 40) {
			item = new SelectItem[4]; 
			item[0]= new SelectItem(1,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "sistema"));
			item[1]= new SelectItem(10,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "portal"));
			item[2]= new SelectItem(20,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoCategoria"));
			item[3]= new SelectItem(30,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "curso"));
			
			setItemLevelFilter(item);
			setLevelFilterAux(30);
		}else if(getDto().getDataSourceReporter().intValue() == 50) {
			item = new SelectItem[1];
			item[0]= new SelectItem(50,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoSecao"));
			
			setItemLevelFilter(item);
			setLevelFilterAux(50);
		}else if(getDto().getDataSourceReporter().intValue() == 60) {
			item = new SelectItem[1]; 
			item[0]= new SelectItem(60,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoAtividade"));
			
			setItemLevelFilter(item);
			setLevelFilterAux(60);
		}else if(getDto().getDataSourceReporter().intValue() == 80) {
			// This source lists level 80 but sets the default level to 60, unlike the other
			// single-level sources, whose default matches their one option.
			item = new SelectItem[1]; 
			item[0]= new SelectItem(80,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoAtividade"));
			
			setItemLevelFilter(item);
			setLevelFilterAux(60);
		}else if(getDto().getDataSourceReporter().intValue() == 200) {
			item = new SelectItem[4]; 
			item[0]= new SelectItem(1,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "sistema"));
			item[1]= new SelectItem(10,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "portal"));
			item[2]= new SelectItem(20,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoCategoria"));
			item[3]= new SelectItem(30,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "curso"));
			
			setItemLevelFilter(item);
			setLevelFilterAux(30);
			
			
			// The user grouping is reloaded only when it is not already shown. The bean is put
			// back on the request so later lookups in the same request see the reloaded items. Any
			// failure is printed, and the level list set above stays in place.
			try {
				GroupingBean groupingBean = GestorRequest.getGrouping();
				if(!groupingBean.isShowItemUser()) {
					List groupingTypes = new ArrayList();
					groupingTypes.add("mdl_user");
					groupingBean.initItem(groupingTypes);
					HttpRequest.setRequest("grouping", groupingBean);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}	
			
			
		}else if(getDto().getDataSourceReporter().intValue() == 70) {
			item = new SelectItem[4]; 
			item[0]= new SelectItem(1,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "sistema"));
			item[1]= new SelectItem(10,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "portal"));
			item[2]= new SelectItem(20,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoCategoria"));
			item[3]= new SelectItem(30,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "curso"));
			
			setItemLevelFilter(item);
			setLevelFilterAux(30);
		}else if(getDto().getDataSourceReporter().intValue() == 90) {
			item = new SelectItem[2]; 
			item[0]= new SelectItem(1,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "sistema"));
			item[1]= new SelectItem(10,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "portal"));
			
			setItemLevelFilter(item);
			setLevelFilterAux(1);
		}else if(getDto().getDataSourceReporter().intValue() == 10) {
			item = new SelectItem[4]; 
			item[0]= new SelectItem(1,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "sistema"));
			item[1]= new SelectItem(10,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "portal"));
			item[2]= new SelectItem(20,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoCategoria"));
			item[3]= new SelectItem(30,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "curso"));
			
			setItemLevelFilter(item);
			setLevelFilterAux(30);
		}
		// Also covers a null data source that fell through every branch without being assigned a
		// list.
		if(item == null) {
			item = new SelectItem[0]; 
		}
		
		setItemLevelFilter(item);
	}
	
	public void initItemTypeDateFilterW() {
		SelectItem[] item = new SelectItem[3];
		item[0] = new SelectItem(10,
			Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataExecAgenda"));
		item[1] = new SelectItem(100,
			Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "ddexcaintevtemp"));
		item[2] = new SelectItem(110,
				Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataEspecifica"));
		itemTypeDateFilterW = item;
	}
	
	public void initItemTypeDateFilterTimeOptionWRef() {
		SelectItem[] item = new SelectItem[4];
		item[0] = new SelectItem(10,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataFiltroRefAntesExecAgenda"));
		item[1] = new SelectItem(20,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataFiltroRefPeriodoAntesExecAgenda"));
		item[2] = new SelectItem(30,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataFiltroRefDepoisExecAgenda"));
		item[3] = new SelectItem(40,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataFiltroRefPeriodoDepoisExecAgenda"));
		itemTypeDateFilterTimeOptionWRef = item;
	}
	
	public void initItemTypeDateFilterTimeOptionWRefBefore() {
		SelectItem[] item = new SelectItem[2];
		item[0] = new SelectItem(10,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataFiltroRefAntesExecAgenda"));
		item[1] = new SelectItem(20,Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataFiltroRefPeriodoAntesExecAgenda"));
		itemTypeDateFilterTimeOptionWRefBefore = item;
	}
	
	public void initItemTypeReporterCourseGrade() {
		// The third grade report option is offered only when the client site root URL is
		// configured for this session.
		String url = localEjb.getModuloConf().get(JSFEntity.getSessionId(getRequest()), "net.torrerex.educ.gmoodle.install.cliente.URL_WWW_ROOT");
		if(Param.temValor(url)) {	
			SelectItem[] item = new SelectItem[3];
			item[0] = new SelectItem("course_final_grade",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "notaFinal"));
			item[1] = new SelectItem("course_list_grades",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "listaNotas"));
			item[2] = new SelectItem("course_list_grades_profiles",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "listaNotasPerfis"));
			itemTypeReporterCourseGrade = item;
		}else {
			SelectItem[] item = new SelectItem[2];
			item[0] = new SelectItem("course_final_grade",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "notaFinal"));
			item[1] = new SelectItem("course_list_grades",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "listaNotas"));
			itemTypeReporterCourseGrade = item;
		}
	}
	

	public void updateLogActionItemAction() throws Exception {
		// Nothing is refreshed when no module is set. Otherwise the refreshed bean is stored under
		// "logAction" so the rest of the request uses it.
		if (getDtoParam().getEnrolAccessModule() != null) {
			LogActionBean logAction = GestorRequest.getLogInteractionConfig();
			logAction.initItemAction(getDtoParam().getEnrolAccessModule());
			HttpRequest.setRequest("logAction", logAction);
		}
	}
	
	/**
	 * Returns the schedule sentence for the execution type, or null for an unknown type. A null
	 * execution type throws.
	 */
	public String getFormatDateExec(GmoodleAgenda v) {
		if(v.getDateExecType().intValue() == 10) {
			Object[] param = new Object[1];
			param[0] = AgendaUtil.getFormatHour(v);
			return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "perExecDiario",param);
		}else if(v.getDateExecType().intValue() == 20) {
			// The weekly message takes the weekday name as {0} and the hour as {1}.
			Object[] param = new Object[2];
			param[1] = AgendaUtil.getFormatHour(v);
			
			int dayOfWeek = 1;
			if(v.getDayOfWeek() != null) {
				dayOfWeek = v.getDayOfWeek();
			}
			// A missing or out-of-range weekday shows as day 1. The bundle key is the number plus
			// a suffix, e.g. 3 gives "3diaSemanasm".
			if(dayOfWeek < 1 || dayOfWeek >7) {
				dayOfWeek = 1;
			}
			String semana = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", dayOfWeek+"diaSemanasm");
			param[0] = semana;
			
			String txt = null;
			// Days 1 and 7 use the "m" form of the weekly message and days 2 to 6 the "f" form, so
			// the sentence agrees with the weekday name.
			if(dayOfWeek == 1 || dayOfWeek == 7) {
				txt = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "perExecSemanalm",param);
			}else {
				txt = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "perExecSemanalf",param);
			}
			return txt;
		}else if(v.getDateExecType().intValue() == 40) {
			Object[] param = new Object[2];
			param[1] = AgendaUtil.getFormatHour(v);
			int day = 1;
			if(v.getDay() != null) {
				day= v.getDay();
			}
	
			// Days outside 1..31 show as day 1, e.g. 0 or 35 both give "1".
			if(day < 1) {
				day = 1;
			}else  if(day > 31) {
				day = 1;
			}
			param[0] = day+"";
			
			return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "perExecMensal",param);
		}else if(v.getDateExecType().intValue() == 100) {
			Object[] param = new Object[2];
			
			int intervalTime = 1;
			if(v.getIntervalTime() !=null) {
				intervalTime = v.getIntervalTime();
			}
			
			// A missing, zero or negative interval shows as 1. A missing unit defaults to 30. An
			// unrecognised unit leaves {1} null.
			if(intervalTime < 1) {
				intervalTime = 1;
			}
			param[0] = intervalTime+"";
			
			int intervalTimeOption = 30;
			if(v.getIntervalTimeOption() != null) {
				intervalTimeOption = v.getIntervalTimeOption();
			}
			String intervalTimeOptionName =null;
			if(intervalTimeOption == 10) {
				intervalTimeOptionName = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "minuto");
			}else if(intervalTimeOption == 20) {
				intervalTimeOptionName = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "hora");
			}else if(intervalTimeOption == 30) {
				intervalTimeOptionName = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dia");
			}else if(intervalTimeOption == 40) {
				intervalTimeOptionName = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "mes");
			}
			param[1] = intervalTimeOptionName;
			
			return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "perExecIntervalo",param);
		}else if(v.getDateExecType().intValue() == 110) {
			Object[] param = new Object[2];
			
			int intervalTime = 1;
			if(v.getIntervalTime() !=null) {
				intervalTime = v.getIntervalTime();
			}
			
			if(intervalTime < 1) {
				intervalTime = 1;
			}
			param[0] = intervalTime+"";
			
			int intervalTimeOption = 30;
			if(v.getIntervalTimeOption() != null) {
				intervalTimeOption = v.getIntervalTimeOption();
			}
			String intervalTimeOptionName =null;
			if(intervalTimeOption == 10) {
				intervalTimeOptionName = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "minuto");
			}else if(intervalTimeOption == 20) {
				intervalTimeOptionName = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "horam");
			}else if(intervalTimeOption == 30) {
				intervalTimeOptionName = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "diam");
			}else if(intervalTimeOption == 40) {
				intervalTimeOptionName = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "mesm");
			}
			param[1] = intervalTimeOptionName;
			
			// The message key ends with the reference option, e.g. ref 10 gives
			// "perExecIntervaloRef10". A null ref gives the suffix "null".
			return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "perExecIntervaloRef"+v.getIntervalTimeOptionRef(),param);
		}else if(v.getDateExecType().intValue() == 120) {
			if(v.getSpecificDateExec() == null) {
				return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "ddexcadefperiodnd");
			}
			// This default is used unless the session holds a date-time format with a value. The
			// formatter is made per call because SimpleDateFormat is not thread-safe.
			String dformat = "dd/MM/yyyy HH:mm:ss";
			Sessao sessao= (Sessao)HttpRequest.getSession("_TORREREX_SESSAO");
			if(sessao != null && Param.temValor(sessao.getFormatoDataHora())) {
				dformat = sessao.getFormatoDataHora();
			}
			SimpleDateFormat df = new SimpleDateFormat(dformat);
			return df.format(v.getSpecificDateExec());
		}else {
			return null;
		}
	}
	public String getFormatToleranceDateExec(GmoodleAgenda v) {
		// Both tolerance values are non-null past this check. From here, only the below-1 clamp
		// and the unit lookup change the text.
		if(v.getIntervalTimeOptionTolerance() == null || v.getIntervalTimeTolerance() == null) {
			return null;
		}
		Object[] param = new Object[2];
		
		int intervalTimeTolerance = 1;
		if(v.getIntervalTimeTolerance() !=null) {
			intervalTimeTolerance = v.getIntervalTimeTolerance();
		}
		
		if(intervalTimeTolerance < 1) {
			intervalTimeTolerance = 1;
		}
		param[0] = intervalTimeTolerance+"";
		
		int intervalTimeOptionTolerance = 30;
		if(v.getIntervalTimeOptionTolerance() != null) {
			intervalTimeOptionTolerance = v.getIntervalTimeOptionTolerance();
		}
		String intervalTimeOptionToleranceName =null;
		if(intervalTimeOptionTolerance == 10) {
			intervalTimeOptionToleranceName = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "minuto");
		}else if(intervalTimeOptionTolerance == 20) {
			intervalTimeOptionToleranceName = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "horam");
		}else if(intervalTimeOptionTolerance == 30) {
			intervalTimeOptionToleranceName = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "diam");
		}else if(intervalTimeOptionTolerance == 40) {
			intervalTimeOptionToleranceName = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "mesm");
		}
		param[1] = intervalTimeOptionToleranceName;
		
		return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "toleranciaExecInfo",param);
		
	}
	
	
	/**
	 * Display-only converter: getAsObject always returns null, so it must not be bound to an
	 * input. A null row renders as null.
	 */
	public Converter getFormatDateExec(){
        return new Converter(){
        	public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object o) {
        		
        		 GmoodleAgenda v = (GmoodleAgenda) o;
				 if (v == null) {
					 return null;
				 }
				 return getFormatDateExec(v);
			}
			 
			public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String param) {
				return null;
			}  
        };	
	}
	
	public Converter getFormatToleranceDateExec(){
        return new Converter(){
        	public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object o) {
        		
        		 GmoodleAgenda v = (GmoodleAgenda) o;
				 if (v == null) {
					 return null;
				 }
				 return getFormatToleranceDateExec(v);
			}
			 
			public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String param) {
				return null;
			}  
        };	
	}
	
	

	/**
	 * Shows the start date alone, or start and end dates, with no time part. Returns null when
	 * there is no start date.
	 */
	public String getFormatDateExecPeriod(GmoodleAgenda v) throws Exception {
		if(v.getDateExecStart() == null) {
			return null;
		}
        String dformat = "dd/MM/yyyy";
		Sessao sessao= (Sessao)HttpRequest.getSession("_TORREREX_SESSAO");
		// The guard tests the session's date-time format, but the pattern used is its date-only
		// format.
		if(sessao != null && Param.temValor(sessao.getFormatoDataHora())) {
			dformat = sessao.getFormatoData();
		}
		SimpleDateFormat df = new SimpleDateFormat(dformat);
        
        String di = null;
        String dfl = null;
		if(v.getDateExecEnd() == null) {
			di = df.format(v.getDateExecStart());
			
			Object[] param = new Object[1];
			param[0] = di;
			return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "perExecInic",param);
		}else {
			di = df.format(v.getDateExecStart());
			dfl = df.format(v.getDateExecEnd());
			Object[] param = new Object[2];
			param[0] = di;
			param[1] = dfl;
			return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "perExecInicFim",param);
		}		
	}
	
	/**
	 * Errors while formatting are printed and the cell gets null instead of failing the render.
	 */
	public Converter getFormatDateExecPeriod(){
        return new Converter(){
        	public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object o) {
        		
        		 GmoodleAgenda v = (GmoodleAgenda) o;
				 if (v == null) {
					 return null;
				 }
				 
				 String r = null;
				try {
					r = AgendaBean.this.getFormatDateExecPeriod(v);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return r;
				 
			}
			 
			public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String param) {
				return null;
			}  
        };	
	}
	
	/**
	 * Joins the schedule text and the period with an HTML break. The output must be rendered
	 * unescaped for the break to show. A failure in the period part is printed, and the schedule
	 * part still renders.
	 */
	public Converter getFormatDate(){
        return new Converter(){
        	public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object o) {
        		
        		GmoodleAgenda v = (GmoodleAgenda) o;
			    if (v == null) {
				    return null;
			    }
				String dx= Param.getVazio(getFormatDateExec(v)); 
				String dxp = null;
				try {
					dxp = getFormatDateExecPeriod(v);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dxp= Param.getVazio(dxp); 
				return dx+"<br />"+dxp;
				 
			}
			 
			public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String param) {
				return null;
			}
        };
        
	}
	
}
