/*
 * Builds fixed option arrays for JSF select components and hands out converters that turn stored
 * codes, dates, numbers and flags into display text. Labels come from Menssages lookups against
 * one bundle base name. They are resolved either in the constructor, which calls nineteen init
 * methods, or on first read by the getters that test their field for null. Many codes placed in a
 * list are matched by hand elsewhere: getModuloNome mirrors initModuloItem, getFormatSisDataBase
 * mirrors initBaseDadosTipoItem, and each period converter passes one code from initPeriodoItem. A
 * change to a code therefore needs the matching change in its partner method. Every converter
 * getter builds a new anonymous instance that declares no fields of its own.
 */
package net.torrerex.educ.gmoodle.jsf;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.model.SelectItem;

import net.torrerex.chave.modulo.ChaveModulo;
import net.torrerex.educ.gmoodle.jsf.util.PeriodoTime;
import net.torrerex.jsf.util.Menssages;

/**
 * Application-wide source of JSF select lists and display-only converters. Every converter here
 * implements only getAsString. getAsObject always returns null, so none may sit on an input
 * component, or the submitted value would become null. Most converters cast the value to one fixed
 * type and throw ClassCastException for any other. The module-name, role and HTML-tag converters
 * accept any object through toString.
 */
public class ApplicationBean {
	
	/**
	 * Base name for every Menssages.getString lookup in this class, so each key used below must
	 * exist in it.
	 */
	public static final String  resourceBundlePadrao="net.torrerex.educ.gmoodle.jsf.resources.Bundle";
	
	/**
	 * Module key that getFormatChaveNumeroId narrows to int and hands to ChaveModulo when it
	 * checks and splits ids. A static final long set from a literal is a compile-time constant, so
	 * any class that reads it holds its own copied value and must be recompiled after a change
	 * here.
	 */
	public static final long  modulo= 100011116;
	/**
	 * Also a compile-time constant, so it is copied into every class that reads it, and those
	 * classes must be recompiled if it changes.
	 */
	public static final long  moduloUsuario= 10001146;
	/**
	 * Same compile-time copying as the two keys above.
	 */
	public static final long  moduloProjeto= 10001421;
	/**
	 * A constant String literal. Like the module keys, it is inlined into any class that
	 * references it.
	 */
	public static final String sessionLicenca="licenca";
	
	/**
	 * Value and label are the same version string in most entries, so the bound String property
	 * usually holds exactly the text the user picked. The constructor fills it once, and the
	 * getter returns this array itself, so a caller that edits an entry changes it for every later
	 * reader.
	 */
	private SelectItem[] versaoPortalItem;
	/**
	 * Integer codes 1 and 2. getFormatSisDataBase turns the same codes back into these labels.
	 */
	private  SelectItem[] baseDadosTipoItem;
	private SelectItem[] perfilItem;
	/**
	 * String course-format names such as topics or weeks. The labels are literal text.
	 */
	private SelectItem[] formatoCursoItem;
	/**
	 * String values "true" and "false", not Boolean objects.
	 */
	private SelectItem[] acessoVisitanteCursoItem;
	/**
	 * Integer codes 1 to 7 with literal labels. fitroSqlNumberItem carries the same codes with
	 * bundle labels.
	 */
	private SelectItem[] operadorNumericoItem;
	/**
	 * Codes 1 and 2, not 1 and 0.
	 */
	private SelectItem[] operadorLogicoItem;
	private Converter moodleModuloNome;
	/**
	 * Codes 1 and 2 with literal labels.
	 */
	private  SelectItem[] pesquisaUsuarioFiltroItem;
	/**
	 * Codes 20, 10 and 15, shown in that order.
	 */
	private SelectItem[] agruparUsuarioItem;
	/**
	 * String values VIEW_LIST and VIEW_BLOCO.
	 */
	private SelectItem[] layoutItem;
	/**
	 * Codes 5, 10, 40 and 70.
	 */
	private SelectItem[] peridoFluxoItem;
	/**
	 * Codes 10 to 70 in steps of 10, followed by code 1.
	 */
	private SelectItem[] dataItem;
	/**
	 * Null until getFiltroDataTextItem first runs. It holds codes 1 to 7 in the display order 3,
	 * 2, 5, 4, 1, 6, 7.
	 */
	private SelectItem[] filtroDataTextItem;
	/**
	 * Null until its getter first runs. It holds four of the codes in filtroDataTextItem, with the
	 * same keys.
	 */
	private SelectItem[] filtroDataTextItemRefMariculaAgenda;
	/**
	 * A single entry with code 10.
	 */
	private SelectItem[] baseDeDadosItem;
	/**
	 * Codes 10 and 20.
	 */
	private  SelectItem[] tipoPesquisaItem;
	/**
	 * Codes 10 to 70 in steps of 10. Unlike most list fields, its name has no Item suffix, so the
	 * JSF property name is controleDuplicacaoUsuario.
	 */
	private SelectItem[] controleDuplicacaoUsuario;
	/**
	 * Codes 10031, 10032 and 1003220. They are filled by initComponentesItemItem, whose name
	 * differs from the field's.
	 */
	private  SelectItem[] componentesItem;
	/**
	 * Codes 10 to 40 in steps of 10.
	 */
	private SelectItem[] privAcessoItem;
	/**
	 * Two-letter country codes with literal labels, 248 entries in all.
	 */
	private SelectItem[] paisItem;
	/**
	 * Codes 10 and 20. The labels are taken from getAccessoText.
	 */
	private SelectItem[] acessoItem;
	/**
	 * Module-name strings, the same set that getModuloNome recognizes.
	 */
	private SelectItem[] moduloItem;
	/**
	 * Null until getFitroSqlNumberItem or initFitroSqlNumberItem runs, because the constructor
	 * does not build it.
	 */
	private SelectItem[] fitroSqlNumberItem;
	/**
	 * Boolean values, false first and then true. Null until its getter first runs.
	 */
	private SelectItem[] groupingFilterItemExcludeChild;
	
	
	private Converter formatValor;
	private Converter formatNumero;
	private Converter formatDataHora;
	private Converter formatData;
	private Converter formatSisDataBase;
	private Converter formatChaveNumeroId;
	private Converter formatRoleVersionDown7;
	
	private Converter formatPeriodHour;
	private Converter formatPeriodDayOfWeek;
	private Converter formatPeriodDayOfMonth;
	private Converter formatPeriodWeekOfMonth;
	private Converter formatPeriodMonth;
	private Converter formatPeriodTwoMonths;
	private Converter formatPeriodThreeMonths;
	private Converter formatPeriodSixMonths;
	
	private Converter formatBoolean;
	private Converter formatBooleanInteger;
	private Converter formatBooleanText;
	
	private Converter formatLimparHtmlTag;
	
	/**
	 * Codes 280 down to 210 in steps of 10. Null until getPeriodoItem first runs. Each period
	 * converter hard-codes one of these codes.
	 */
	private SelectItem[] periodoItem;
	/**
	 * Values 1 to 7. Null until getDayOfWeekItem first runs.
	 */
	private SelectItem[] dayOfWeekItem;
			
	/**
	 * Codes 10, 100 and 1. Null until getDataAgendaItem first runs.
	 */
	private SelectItem[] dataAgendaItem;
	
	/**
	 * Codes 20 and 10 in that order. Null until its getter first runs.
	 */
	private SelectItem[] itemLogActionClassification;
	
	/**
	 * Builds the lists below once. Their bundle labels are resolved now and kept, so a later
	 * locale change does not relabel them unless the matching public init method is called again.
	 * The remaining lists are built lazily by their getters.
	 */
	public ApplicationBean(){
		// The call order here carries no meaning. Each init method writes only its own field and
		// reads nothing that another one sets, so the calls can be reordered or one can be added
		// without side effects on the rest.
		initVersaoPortalItem();
		initBaseDadosTipoItem();
		initFormatoCursoItem();
		initAcessoVisitanteCursoItem();
		initLayoutItem();
		initTipoPesquisaItem();
		initPesquisaUsuarioFiltroItem();
		initOperadorNumericoItem();
		initOperadorLogicoItem();
		initAgruparUsuarioItem();
		initBaseDeDadosItem();
		initPeridoFluxoItem();
		initDataItem();
		initControleDuplicacaoUsuario();
		initComponentesItemItem();
		initAcessoItem();
		initModuloItem();
		initPrivAcessoItem();
		// Any exception from a bundle lookup in these calls propagates out of the constructor, so
		// no bean instance is produced.
		initPaisItem();
	
	}
	
	public void initVersaoPortalItem(){
		 // The array size must equal the number of entries. One entry too many throws
		 // ArrayIndexOutOfBoundsException, and one too few leaves a null slot in the list. Index
		 // order is display order, independent of the values.
		 SelectItem[]  item = new SelectItem[53];
		 // Entries run from the newest version to the oldest, and that is the order shown. Each
		 // value is a String, so the bound property must be a String as well.
		 item[0]= new SelectItem("2.8.3","2.8.3");
		 item[1]= new SelectItem("2.8.2","2.8.2");
		 item[2]= new SelectItem("2.8.1","2.8.1");
		 item[3]= new SelectItem("2.8","2.8");
		 item[4]= new SelectItem("2.7.5","2.7.5");
		 item[5]= new SelectItem("2.7.4","2.7.4");
		 item[6]= new SelectItem("2.7.3","2.7.3");
		 item[7]= new SelectItem("2.7.2","2.7.2");
		 item[8]= new SelectItem("2.7.1","2.7.1");
		 item[9]= new SelectItem("2.7","2.7");
		 item[10]= new SelectItem("2.6.5","2.6.5");
		 item[11]= new SelectItem("2.6.4","2.6.4");
		 item[12]= new SelectItem("2.6.3","2.6.3");
		 item[13]= new SelectItem("2.6.2","2.6.2");
		 item[14]= new SelectItem("2.6.1","2.6.1");
		 item[15]= new SelectItem("2.6","2.6");
		 item[16]= new SelectItem("2.5.7","2.5.7");
		 item[17]= new SelectItem("2.5.6","2.5.6");
		 item[18]= new SelectItem("2.5.5","2.5.5");
		 item[19]= new SelectItem("2.5.4","2.5.4");
		 item[20]= new SelectItem("2.5.3","2.5.3");
		 item[21]= new SelectItem("2.5.2","2.5.2");
		 item[22]= new SelectItem("2.5.1","2.5.1");
		 item[23]= new SelectItem("2.5","2.5");
		 item[24]= new SelectItem("2.4","2.4");
		 item[25]= new SelectItem("2.3","2.3");
		 item[26]= new SelectItem("2.2","2.2");
		 item[27]= new SelectItem("2.1","2.1");
		 item[28]= new SelectItem("2.0.3","2.0.3");
		 item[29]= new SelectItem("2.0.2","2.0.2");
		 item[30]= new SelectItem("2.0.1","2.0.1");
		 item[31]= new SelectItem("2.0","2.0");
		 // Labels 1.9.13 through 1.9.19 all carry the value 1.9.12. Choosing any of them submits
		 // 1.9.12, and a bound value of 1.9.12 matches eight entries instead of one.
		 item[32]= new SelectItem("1.9.12","1.9.19");
		 item[33]= new SelectItem("1.9.12","1.9.18");
		 item[34]= new SelectItem("1.9.12","1.9.17");
		 item[35]= new SelectItem("1.9.12","1.9.16");
		 item[36]= new SelectItem("1.9.12","1.9.15");
		 item[37]= new SelectItem("1.9.12","1.9.14");
		 item[38]= new SelectItem("1.9.12","1.9.13");
		 item[39]= new SelectItem("1.9.12","1.9.12");
		 item[40]= new SelectItem("1.9.11","1.9.11");
		 item[41]= new SelectItem("1.9.10","1.9.10");
		 item[42]= new SelectItem("1.9.9","1.9.9");
		 item[43]= new SelectItem("1.9.8","1.9.8");
		 item[44]= new SelectItem("1.9.7","1.9.7");
		 item[45]= new SelectItem("1.9.5","1.9.5");
		 item[46]= new SelectItem("1.9.4","1.9.4");
		 item[47]= new SelectItem("1.9.3","1.9.3");
		 item[48]= new SelectItem("1.9","1.9");
		 item[49]= new SelectItem("1.8.7","1.8.7");
		 item[50]= new SelectItem("1.7.1","1.7.1");
		 item[51]= new SelectItem("1.7.6","1.7.6");
		 item[52]= new SelectItem("1.6.8","1.6.8");
		 
		// The field is assigned only after every slot is filled. If a slot assignment throws, the
		// previous list stays in place.
		versaoPortalItem =item;
	} 
	
	public void initBaseDadosTipoItem(){
		 SelectItem[]  item = new SelectItem[2];
		 // Codes 1 and 2 must stay in step with getFormatSisDataBase, which turns them back into
		 // the same two labels.
		 item[0]= new SelectItem(1,Menssages.getString(resourceBundlePadrao, "mysql"));
		 item[1]= new SelectItem(2,Menssages.getString(resourceBundlePadrao, "pgsql"));
		// The codes are Integer objects through autoboxing, and getFormatSisDataBase casts to
		// Integer. A Long holding the same code would not pass that cast.
		baseDadosTipoItem =item;
	} 
	
	public void initFormatoCursoItem(){
		 SelectItem[]  item = new SelectItem[6];
		 // Values are the stored course-format names. The labels are fixed text, not bundle
		 // entries.
		 item[0]= new SelectItem("topics","T\u00c3\u00b3picos");
		 item[1]= new SelectItem("weeks","Semanal");
		 item[2]= new SelectItem("social","Social");
		 item[3]= new SelectItem("lams","LAMS");
		 item[4]= new SelectItem("scorm","SCORM");
		 item[5]= new SelectItem("site","Site");
		// The six values are compared as exact strings, so a stored format in another case matches
		// no entry.
		formatoCursoItem =item;
	} 
	
	public void initAcessoVisitanteCursoItem(){
		 SelectItem[]  item = new SelectItem[2];
		 // Values are the strings "true" and "false", not Boolean. getFormatBooleanText turns such
		 // strings back into the yes/no labels.
		 item[0]= new SelectItem("true","Sim");
		 item[1]= new SelectItem("false","N\u00e3o");
		// Because the values are strings, a Boolean bound property would need a converter before
		// it could match either entry.
		acessoVisitanteCursoItem =item;
	} 
	
	public void initPesquisaUsuarioFiltroItem(){
		 SelectItem[]  item = new SelectItem[2];
		 // The codes 1 and 2 are Integer objects. The labels are literal text that does not change
		 // with the locale.
		 item[0]= new SelectItem(1,"por nome");
		 item[1]= new SelectItem(2,"por e-mail");
		// Unlike the bundle-labelled lists, calling this method again produces identical labels.
		pesquisaUsuarioFiltroItem =item;
	} 
	
	/**
	 * Labels are fixed text, not bundle entries, so they do not follow the locale. The codes match
	 * initFitroSqlNumberItem.
	 */
	public void initOperadorNumericoItem(){
		 SelectItem[]  item = new SelectItem[7];
		 item[0]= new SelectItem(1,"Igual");
		 item[1]= new SelectItem(2,"Maior");
		 item[2]= new SelectItem(3,"Maior ou igual");
		 item[3]= new SelectItem(4,"Menor");
		 item[4]= new SelectItem(5,"Menor ou igual");
		 item[5]= new SelectItem(6,"Diferente");
		 item[6]= new SelectItem(7,"Entre");
		 
		operadorNumericoItem =item;
	}
	
	public void initOperadorLogicoItem(){
		 SelectItem[]  item = new SelectItem[2];
		 // With yes as 1 and no as 2, getFormatBooleanInteger cannot label these values. It
		 // renders 1 as yes but returns null for 2.
		 item[0]= new SelectItem(1,"Sim");
		 item[1]= new SelectItem(2,"N\u00c3\u00a3o");
		 
		// Rebuilding through a second call replaces the array reference, so a page still holding
		// the old array keeps the old labels.
		operadorLogicoItem =item;
	}
	
	public void initAgruparUsuarioItem(){
		 SelectItem[]  item = new SelectItem[3];
		 // Listed as 20, 10, 15. The display follows this index order, not the numeric order.
		 item[0]= new SelectItem(20,Menssages.getString(resourceBundlePadrao, "usrSincr"));
		 item[1]= new SelectItem(10,Menssages.getString(resourceBundlePadrao, "usrPortalMoodle"));
		 item[2]= new SelectItem(15,Menssages.getString(resourceBundlePadrao, "usrRemoto"));
		 
		 // The codes are Integer objects. A property bound to this list that holds 25 matches no
		 // entry and shows no selection.
		 agruparUsuarioItem=item;
	}
	
	public void initTipoPesquisaItem(){
		 SelectItem[]  item = new SelectItem[2];
		 // Codes 10 and 20 are Integer objects, and the labels are bundle entries resolved once at
		 // construction.
		 item[0]= new SelectItem(10,Menssages.getString(resourceBundlePadrao, "pesquisaSimples"));
		 item[1]= new SelectItem(20,Menssages.getString(resourceBundlePadrao, "pesquisaAvancada"));
		 
		 // Rebuilt only through a direct call to this method, because its getter does not check
		 // for null.
		 tipoPesquisaItem=item;
	}
	
	public void initLayoutItem(){
		 SelectItem[]  item = new SelectItem[2];
		 // The values are upper-case strings compared exactly, so a stored view_list would match
		 // neither entry.
		 item[0]= new SelectItem("VIEW_LIST",Menssages.getString(resourceBundlePadrao, "lista"));
		 item[1]= new SelectItem("VIEW_BLOCO",Menssages.getString(resourceBundlePadrao, "bloco"));
		 
		// Like the other constructor-built lists, it is rebuilt only by calling this method again.
		layoutItem =item;
	}
	
	/**
	 * A one-entry list, so 10 is the only selectable value.
	 */
	public void initBaseDeDadosItem(){
		 SelectItem[]  item = new SelectItem[1];
		 // The value is an Integer object, so the bound property must match 10 as an Integer to
		 // show the selection.
		 item[0]= new SelectItem(10,Menssages.getString(resourceBundlePadrao, "local"));
		
		 // Because the list has one entry, a select bound to it always offers the same single
		 // choice.
		 baseDeDadosItem=item;
	}
	
	/**
	 * Returns a new converter on each call. Null stays null, and names that getModuloNome does not
	 * list pass through unchanged.
	 */
	public Converter getMoodleModuloNome(){
		// The converter calls the static getModuloNome, so it reads no state of this bean and
		// could be shared freely.
		return new Converter() {
			
			@Override
			public String getAsString(FacesContext facesContext,
					UIComponent uiComponent, Object value) {
				// toString lets any object through, so a non-String value whose text is "forum"
				// still gets the forum label.
				String v = value == null ? null : value.toString();
				// An unknown name comes back unchanged, and null comes back as null, so JSF
				// renders nothing for a null value.
				return getModuloNome(v);
			}
			
			@Override
			public Object getAsObject(FacesContext facesContext,
					UIComponent uiComponent, String text) {
				return null;
			}
		};
	}
	
	/**
	 * Uses the same bundle keys as initModuloItem, entry for entry, so keep both in step when
	 * adding a module. Null returns null. A name not listed is returned unchanged, so an unknown
	 * module shows its raw name instead of failing.
	 */
	public static String getModuloNome(String v){
		if(v==null)   return null;
		// The match uses equals, which is case-sensitive, so "Forum" or "FORUM" falls through to
		// the final branch and is shown as given. The assignment branch reads the key
		// motAssignment, which the bundle must define.
		if(v.equals("assignment")){
			return Menssages.getString(resourceBundlePadrao, "motAssignment");
		}
		else if(v.equals("forum")){
			return Menssages.getString(resourceBundlePadrao, "modForum");
		}
		else if(v.equals("quiz")){
			return Menssages.getString(resourceBundlePadrao, "modQuiz");
		}
		else if(v.equals("course")){
			return Menssages.getString(resourceBundlePadrao, "modCourse");
		}
		else if(v.equals("user")){
			return Menssages.getString(resourceBundlePadrao, "modUser");
		}
		else if(v.equals("resource")){
			return Menssages.getString(resourceBundlePadrao, "modResource");
		}
		else if(v.equals("login")){
			return Menssages.getString(resourceBundlePadrao, "modLogin");
		}
		else if(v.equals("chat")){
			return Menssages.getString(resourceBundlePadrao, "modChat");
		}
		else if(v.equals("label")){
			return Menssages.getString(resourceBundlePadrao, "modLabel");
		}
		else if(v.equals("upload")){
			return Menssages.getString(resourceBundlePadrao, "modUpload");
		}
		else if(v.equals("message")){
			return Menssages.getString(resourceBundlePadrao, "modMessage");
		}
		else if(v.equals("blog")){
			return Menssages.getString(resourceBundlePadrao, "modBlog");
		}
		else if(v.equals("role")){
			return Menssages.getString(resourceBundlePadrao, "modRole");
		}
		else if(v.equals("workshop")){
			return Menssages.getString(resourceBundlePadrao, "modWorkshop");
		}
		else if(v.equals("survey")){
			return Menssages.getString(resourceBundlePadrao, "modSurvey");
		}
		else if(v.equals("lesson")){
			return Menssages.getString(resourceBundlePadrao, "modLesson");
		}
		else if(v.equals("wiki")){
			return Menssages.getString(resourceBundlePadrao, "modWiki");
		}
		else if(v.equals("discussion")){
			return Menssages.getString(resourceBundlePadrao, "modDiscussion");
		}
		else if(v.equals("notes")){
			return Menssages.getString(resourceBundlePadrao, "modNotes");
		}
		else if(v.equals("choice")){
			return Menssages.getString(resourceBundlePadrao, "modChoice");
		}
		else if(v.equals("data")){
			return Menssages.getString(resourceBundlePadrao, "modData");
		}
		else if(v.equals("glossary")){
			return Menssages.getString(resourceBundlePadrao, "modGlossary");
		}
		else{
			return v;
		}
	}
	
	public void initPeridoFluxoItem(){
		 SelectItem[] item = new SelectItem[4];
		 // Codes 5, 10, 40 and 70 are not contiguous, so a bound value outside them matches no
		 // entry.
		 item[0]= new SelectItem(5,Menssages.getString(resourceBundlePadrao, "porHora"));
		 // The labels are bundle entries read once at construction. A locale change does not reach
		 // them until this method runs again.
		 item[1]= new SelectItem(10,Menssages.getString(resourceBundlePadrao, "diario"));
		 item[2]= new SelectItem(40,Menssages.getString(resourceBundlePadrao, "mensal"));
		 item[3]= new SelectItem(70,Menssages.getString(resourceBundlePadrao, "anual"));
		 
		// The codes are Integer objects, as in the other numeric lists.
		peridoFluxoItem =item;
	}
	
	/**
	 * Values are the module names that getModuloNome recognizes. The array holds exactly 22
	 * entries, so a new module needs a larger size here and a matching branch there.
	 */
	public void initModuloItem(){
		 SelectItem[] item = new SelectItem[22];
		 // The index order here matches the order of branches in getModuloNome, which keeps the
		 // two easy to compare side by side, though nothing depends on it.
		 item[0]= new SelectItem("assignment",Menssages.getString(resourceBundlePadrao, "motAssignment"));
		 item[1]= new SelectItem("forum",Menssages.getString(resourceBundlePadrao, "modForum"));
		 item[2]= new SelectItem("quiz",Menssages.getString(resourceBundlePadrao, "modQuiz"));
		 item[3]= new SelectItem("course",Menssages.getString(resourceBundlePadrao, "modCourse"));
		 item[4]= new SelectItem("user",Menssages.getString(resourceBundlePadrao, "modUser"));
		 item[5]= new SelectItem("resource",Menssages.getString(resourceBundlePadrao, "modResource"));
		 item[6]= new SelectItem("login",Menssages.getString(resourceBundlePadrao, "modLogin"));
		 item[7]= new SelectItem("chat",Menssages.getString(resourceBundlePadrao, "modChat"));
		 item[8]= new SelectItem("label",Menssages.getString(resourceBundlePadrao, "modLabel"));
		 item[9]= new SelectItem("upload",Menssages.getString(resourceBundlePadrao, "modUpload"));
		 item[10]= new SelectItem("message",Menssages.getString(resourceBundlePadrao, "modMessage"));
		 item[11]= new SelectItem("blog",Menssages.getString(resourceBundlePadrao, "modBlog"));
		 item[12]= new SelectItem("role",Menssages.getString(resourceBundlePadrao, "modRole"));
		 item[13]= new SelectItem("workshop",Menssages.getString(resourceBundlePadrao, "modWorkshop"));
		 item[14]= new SelectItem("survey",Menssages.getString(resourceBundlePadrao, "modSurvey"));
		 item[15]= new SelectItem("lesson",Menssages.getString(resourceBundlePadrao, "modLesson"));
		 item[16]= new SelectItem("wiki",Menssages.getString(resourceBundlePadrao, "modWiki"));
		 item[17]= new SelectItem("discussion",Menssages.getString(resourceBundlePadrao, "modDiscussion"));
		 item[18]= new SelectItem("notes",Menssages.getString(resourceBundlePadrao, "modNotes"));
		 item[19]= new SelectItem("choice",Menssages.getString(resourceBundlePadrao, "modChoice"));
		 item[20]= new SelectItem("data",Menssages.getString(resourceBundlePadrao, "modData"));
		 item[21]= new SelectItem("glossary",Menssages.getString(resourceBundlePadrao, "modGlossary"));
		 
		// A bound value that is not one of these 22 names matches no entry, even though
		// getModuloNome would still print it unchanged.
		moduloItem =item;
	}
	
	public void initDataItem(){
		 // Eight slots: seven stepped codes plus code 1 at the end.
		 SelectItem[] item = new SelectItem[8];
		 // Codes step by 10 from 10 to 70. Code 1 is added separately at the end.
		 item[0]= new SelectItem(10,Menssages.getString(resourceBundlePadrao, "hoje"));
		 item[1]= new SelectItem(20,Menssages.getString(resourceBundlePadrao, "estaSemana"));
		 item[2]= new SelectItem(30,Menssages.getString(resourceBundlePadrao, "semanaPassada"));
		 item[3]= new SelectItem(40,Menssages.getString(resourceBundlePadrao, "esteMes"));
		 item[4]= new SelectItem(50,Menssages.getString(resourceBundlePadrao, "mesPassado"));
		 item[5]= new SelectItem(60,Menssages.getString(resourceBundlePadrao, "ultimosTresMeses"));
		 item[6]= new SelectItem(70,Menssages.getString(resourceBundlePadrao, "ultimosSeisMeses"));
		 
		 // Value 1 sits last even though it is the lowest code, because the list shows in index
		 // order.
		 item[7]= new SelectItem(1,Menssages.getString(resourceBundlePadrao, "personalizar"));
		 
		// A call made after the constructor replaces the labels with the ones resolved for the
		// locale at that moment.
		dataItem =item;
	}
	
	
	public void initDataAgendaItem(){
		 SelectItem[] item = new SelectItem[3];
		 // Codes 10 and 100 are not evenly spaced, so nothing here can derive one from the other.
		 item[0]= new SelectItem(10,Menssages.getString(resourceBundlePadrao, "dataExecAgenda"));
		 item[1]= new SelectItem(100,Menssages.getString(resourceBundlePadrao, "ddexcaintevtemp"));
		 
		 
		 // As in initDataItem, code 1 is placed last.
		 item[2]= new SelectItem(1,Menssages.getString(resourceBundlePadrao, "dataEspecifica"));
		 
		 // Null until the getter or a direct call builds it. The constructor does not call this
		 // method.
		 dataAgendaItem =item;
	}
	
	
	public void initControleDuplicacaoUsuario(){
		 // Each key names one field or a combination of the fields nome, login and email, and each
		 // combination has its own code.
		 SelectItem[] item = new SelectItem[7];
		 // Codes step by 10 from 10 to 70, one for each key below. A bound value outside this set
		 // matches no entry.
		 item[0]= new SelectItem(10,Menssages.getString(resourceBundlePadrao, "nome"));
		 item[1]= new SelectItem(20,Menssages.getString(resourceBundlePadrao, "login"));
		 item[2]= new SelectItem(30,Menssages.getString(resourceBundlePadrao, "email"));
		 item[3]= new SelectItem(40,Menssages.getString(resourceBundlePadrao, "nomeLogin"));
		 item[4]= new SelectItem(50,Menssages.getString(resourceBundlePadrao, "nomeEmail"));
		 item[5]= new SelectItem(60,Menssages.getString(resourceBundlePadrao, "loginEmail"));
		 item[6]= new SelectItem(70,Menssages.getString(resourceBundlePadrao, "nomeLoginEmail"));
		 
		// A bound Integer code matches by equality, so 35, for example, selects nothing.
		controleDuplicacaoUsuario =item;
	} 
	
	
	public void initComponentesItemItem(){
		 SelectItem[]  item = new SelectItem[3];
		 // The codes are Integer objects. 1003220 still fits well within int range, so autoboxing
		 // keeps it exact.
		 item[0]= new SelectItem(10031,Menssages.getString(resourceBundlePadrao, "portalCategoria"));
		 
		 
		 item[1]= new SelectItem(10032,Menssages.getString(resourceBundlePadrao, "portal"));
		
		 item[2]= new SelectItem(1003220,Menssages.getString(resourceBundlePadrao, "curso"));
		 
		 
		 // The index order is the display order, which here also follows the ascending codes.
		 componentesItem =item;
	} 
	
	/**
	 * Only 10 and 20 have labels. Any other value yields an empty string, not null. initAcessoItem
	 * builds its labels through this method, so the list and this text always agree.
	 */
	public static String getAccessoText(int acesso){
		if(acesso==10){
			return Menssages.getString(resourceBundlePadrao, "comAcess");
		}
		else if(acesso==20){
			return Menssages.getString(resourceBundlePadrao, "semAcesso");
		}
		else{
			return "";
		}
	}
	
	public void initAcessoItem(){
		 SelectItem[]  item = new SelectItem[2];
		 // The code passed to getAccessoText must equal the item value beside it, or the label
		 // would describe another code.
		 item[0]= new SelectItem(10,getAccessoText(10));
		
		 item[1]= new SelectItem(20,getAccessoText(20));
		 
		// Two entries only, so getAccessoText's empty-string case never reaches this list.
		acessoItem =item;
	} 
	
	
	public void initPrivAcessoItem(){
		 SelectItem[]  item = new SelectItem[4];
		 // Codes step by 10 from 10 to 40. A bound value outside this set matches no entry.
		 item[0]= new SelectItem(10,Menssages.getString(resourceBundlePadrao, "todosRegistros"));
		 item[1]= new SelectItem(20,Menssages.getString(resourceBundlePadrao, "registrosPerm"));
		 item[2]= new SelectItem(30,Menssages.getString(resourceBundlePadrao, "registrosAutor"));
		 item[3]= new SelectItem(40,Menssages.getString(resourceBundlePadrao, "registrosAutorPerm"));
		
		 
		// A bound value outside 10, 20, 30 and 40 matches no entry and leaves the select without a
		// selection.
		privAcessoItem =item;
	} 
	
	
	
 public void initPaisItem() {
        // 248 slots, indexes 0 to 247. The value is the two-letter code that gets stored and the
        // label is the displayed name. Adding a country means raising the size as well.
        SelectItem[] item = new SelectItem[248];
        // Display follows index order, not the order of the codes, so finding an entry by code
        // means scanning the whole array.
        item[0] = new SelectItem("AF", "Afeganist\u00c3\u0192\u00c2\u00a3o");
        item[1] = new SelectItem("ZA", "\u00c3\u0192\u00ef\u00bf\u00bdfrica do Sul");
        item[2] = new SelectItem("AL", "Alb\u00c3\u0192\u00c2\u00a2nia");
        item[3] = new SelectItem("DE", "Alemanha, Rep\u00c3\u0192\u00c2\u00bablica Federal da");
        item[4] = new SelectItem("AD", "Andorra");
        item[5] = new SelectItem("AO", "Angola");
        item[6] = new SelectItem("AI", "Anguilla");
        item[7] = new SelectItem("AQ", "Ant\u00c3\u0192\u00c2\u00a1rtida");
        item[8] = new SelectItem("AG", "Ant\u00c3\u0192\u00c2\u00adgua e Barbuda");
        item[9] = new SelectItem("AN", "Antilhas holandesas");
        item[10] = new SelectItem("SA", "Ar\u00c3\u0192\u00c2\u00a1bia Saudita");
        item[11] = new SelectItem("DZ", "Arg\u00c3\u0192\u00c2\u00a9lia");
        item[12] = new SelectItem("AR", "Argentina");
        item[13] = new SelectItem("AM", "Arm\u00c3\u0192\u00c2\u00aania");
        item[14] = new SelectItem("AW", "Aruba");
        item[15] = new SelectItem("AU", "Austr\u00c3\u0192\u00c2\u00a1lia");
        item[16] = new SelectItem("AT", "\u00c3\u0192\u00ef\u00bf\u00bdustria");
        item[17] = new SelectItem("AZ", "Azerbaij\u00c3\u0192\u00c2\u00a3o");
        item[18] = new SelectItem("BS", "Bahamas");
        item[19] = new SelectItem("BD", "Bangladesh");
        item[20] = new SelectItem("BB", "Barbados");
        item[21] = new SelectItem("BH", "Barein");
        item[22] = new SelectItem("BY", "Belarus");
        item[23] = new SelectItem("BE", "B\u00c3\u0192\u00c2\u00a9lgica");
        item[24] = new SelectItem("BZ", "Belize");
        item[25] = new SelectItem("BJ", "Benin");


        item[26] = new SelectItem("BM", "Bermuda");
        item[27] = new SelectItem("BO", "Bol\u00c3\u0192\u00c2\u00advia");
        item[28] = new SelectItem("BA", "B\u00c3\u0192\u00c2\u00b3snia Herzegovina");
        item[29] = new SelectItem("BW", "Botsuana");
        item[30] = new SelectItem("BR", "Brasil");
        item[31] = new SelectItem("BN", "Brunei");
        item[32] = new SelectItem("BG", "Bulg\u00c3\u0192\u00c2\u00a1ria");
        item[33] = new SelectItem("BF", "Burkina Faso");
        item[34] = new SelectItem("BI", "Burundi");
        item[35] = new SelectItem("BT", "But\u00c3\u0192\u00c2\u00a3o");
        item[36] = new SelectItem("CV", "Cabo Verde");
        item[37] = new SelectItem("CM", "Camar\u00c3\u0192\u00c2\u00b5es");
        item[38] = new SelectItem("KH", "Camboja");
        item[39] = new SelectItem("CA", "Canad\u00c3\u0192\u00c2\u00a1");
        item[40] = new SelectItem("KZ", "Casaquist\u00c3\u0192\u00c2\u00a3o");
        item[41] = new SelectItem("TD", "Chade");
        item[42] = new SelectItem("CL", "Chile");
        item[43] = new SelectItem("CN", "China");
        item[44] = new SelectItem("CY", "Chipre");
        item[45] = new SelectItem("SG", "Cingapura");
        item[46] = new SelectItem("CO", "Col\u00c3\u0192\u00c2\u00b4mbia");
        item[47] = new SelectItem("KM", "Comoros");
        item[48] = new SelectItem("CG", "Congo");
        item[49] = new SelectItem("CD", " Rep\u00c3\u0192\u00c2\u00bablica Democr\u00c3\u0192\u00c2\u00a1tica do Congo");
        item[50] = new SelectItem("KP", "Cor\u00c3\u0192\u00c2\u00a9ia do Norte (Rep\u00c3\u0192\u00c2\u00bablica Democr\u00c3\u0192\u00c2\u00a1tica Popular da Cor\u00c3\u0192\u00c2\u00a9ia)");
        item[51] = new SelectItem("KR", "Coreia do Sul (Rep\u00c3\u0192\u00c2\u00bablica da Cor\u00c3\u0192\u00c2\u00a9ia)");
        item[52] = new SelectItem("CI", "Costa do Marfim");
        item[53] = new SelectItem("CR", "Costa Rica");
        item[54] = new SelectItem("HR", "Cro\u00c3\u0192\u00c2\u00a1cia");
        item[55] = new SelectItem("CU", "Cuba");
        item[56] = new SelectItem("DK", "Dinamarca");
        item[57] = new SelectItem("DJ", "Djibouti");
        item[58] = new SelectItem("DM", "Dominica");
        item[59] = new SelectItem("EG", "Egito");
        item[60] = new SelectItem("SV", "El Salvador");
        item[61] = new SelectItem("AE", "Emirados \u00c3\u0192\u00ef\u00bf\u00bdrabes Unidos");
        item[62] = new SelectItem("EC", "Equador");
        item[63] = new SelectItem("ER", "Eritr\u00c3\u0192\u00c2\u00a9ia");
        item[64] = new SelectItem("SK", "Eslov\u00c3\u0192\u00c2\u00a1quia");
        item[65] = new SelectItem("SI", "Eslov\u00c3\u0192\u00c2\u00aania");
        item[66] = new SelectItem("ES", "Espanha");
        item[67] = new SelectItem("US", "Estados Unidos da Am\u00c3\u0192\u00c2\u00a9rica");
        item[68] = new SelectItem("EE", "Est\u00c3\u0192\u00c2\u00b4nia");
        item[69] = new SelectItem("ET", "Eti\u00c3\u0192\u00c2\u00b3pia");
        item[70] = new SelectItem("FJ", "Fiji");
        item[71] = new SelectItem("PH", "Filipinas");
        item[72] = new SelectItem("FI", "Finlandia");
        item[73] = new SelectItem("FR", "Fran\u00c3\u0192\u00c2\u00a7a");
        item[74] = new SelectItem("FX", "Fran\u00c3\u0192\u00c2\u00a7a (metropolitana)");
        item[75] = new SelectItem("GA", "Gab\u00c3\u0192\u00c2\u00a3o");
        item[76] = new SelectItem("GM", "G\u00c3\u0192\u00c2\u00a2mbia");
        item[77] = new SelectItem("GH", "Gana");
        item[78] = new SelectItem("GE", "Ge\u00c3\u0192\u00c2\u00b3rgia");
        item[79] = new SelectItem("GI", "Gibraltar");
        item[80] = new SelectItem("GR", "Gr\u00c3\u0192\u00c2\u00a9cia");
        item[81] = new SelectItem("GD", "Grenada");
        item[82] = new SelectItem("GL", "Groenl\u00c3\u0192\u00c2\u00a2ndia");
        item[83] = new SelectItem("GP", "Guadalupe");
        item[84] = new SelectItem("GU", "Guam");
        item[85] = new SelectItem("GT", "Guatemala");
        item[86] = new SelectItem("GG", "Guernsey");
        item[87] = new SelectItem("GY", "Guiana");
        item[88] = new SelectItem("GF", "Guiana francesa");
        item[89] = new SelectItem("GN", "Guin\u00c3\u0192\u00c2\u00a9");
        item[90] = new SelectItem("GW", "Guin\u00c3\u0192\u00c2\u00a9 Bissau");
        item[91] = new SelectItem("GQ", "Guin\u00c3\u0192\u00c2\u00a9 equatorial");
        item[92] = new SelectItem("HT", "Haiti");
        item[93] = new SelectItem("NL", "Holanda");
        item[94] = new SelectItem("HN", "Honduras");
        item[95] = new SelectItem("HK", "Hong Kong");
        item[96] = new SelectItem("HU", "Hungria");
        item[97] = new SelectItem("YE", "I\u00c3\u0192\u00c2\u00aamen");
        item[98] = new SelectItem("IM", "Ilha do Homem");
        item[99] = new SelectItem("PN", "Ilha Pitcairn");
        item[100] = new SelectItem("AX", "Ilhas \u00c3\u0192\u00ef\u00bf\u00bdland");
        item[101] = new SelectItem("BV", "Ilhas Bouvet");
        item[102] = new SelectItem("KY", "Ilhas Cayman");
        item[103] = new SelectItem("CX", "Ilhas Christmas");
        item[104] = new SelectItem("CK", "Ilhas Cook");
        item[105] = new SelectItem("FO", "Ilhas Faeroes");
        item[106] = new SelectItem("FK", "Ilhas Falkland (Malvinas)");
        item[107] = new SelectItem("GS", "Ilhas Ge\u00c3\u0192\u00c2\u00b3rgia do Sul e Sandwich do Sul");
        item[108] = new SelectItem("HM", "Ilhas Heard e Mc Donald");
        item[109] = new SelectItem("CC", "Ilhas (Keeling) cocos");
        item[110] = new SelectItem("MP", "Ilhas Marianas do Norte");
        item[111] = new SelectItem("MH", "Ilhas Marshall");
        item[112] = new SelectItem("UM", "Ilhas Menores Distantes dos Estados Unidos");
        item[113] = new SelectItem("NF", "Ilhas Norfolk");
        item[114] = new SelectItem("SB", "Ilhas Salom\u00c3\u0192\u00c2\u00a3o");
        item[115] = new SelectItem("SJ", "Ilhas Svalbard e Jan Mayen");
        item[116] = new SelectItem("TC", "Ilhas Turcks e Caicos");
        item[117] = new SelectItem("VI", "Ilhas Virgens Americanas");
        item[118] = new SelectItem("VG", "Ilhas Virgens Brit\u00c3\u0192\u00c2\u00a2nicas");
        item[119] = new SelectItem("IN", "\u00c3\u0192\u00ef\u00bf\u00bdndia");
        item[120] = new SelectItem("ID", "Indon\u00c3\u0192\u00c2\u00a9sia");
        item[121] = new SelectItem("IR", "Ir\u00c3\u0192\u00c2\u00a3");
        item[122] = new SelectItem("IQ", "Iraque");
        item[123] = new SelectItem("IL", "Israel");
        item[124] = new SelectItem("IT", "It\u00c3\u0192\u00c2\u00a1lia");
        item[125] = new SelectItem("JM", "Jamaica");
        item[126] = new SelectItem("JP", "Jap\u00c3\u0192\u00c2\u00a3o");
        item[127] = new SelectItem("JE", "Jersey");
        item[128] = new SelectItem("JO", "Jord\u00c3\u0192\u00c2\u00a2nia");
        item[129] = new SelectItem("KI", "Kiribati");
        item[130] = new SelectItem("KO", "Kosovo");
        item[131] = new SelectItem("LA", "Laos");
        item[132] = new SelectItem("LV", "Latvia");
        item[133] = new SelectItem("LS", "Lesoto");
        item[134] = new SelectItem("LB", "L\u00c3\u0192\u00c2\u00adbano");
        item[135] = new SelectItem("LR", "Lib\u00c3\u0192\u00c2\u00a9ria");
        item[136] = new SelectItem("LY", "L\u00c3\u0192\u00c2\u00adbia");
        item[137] = new SelectItem("LI", "Liechtenstein");
        item[138] = new SelectItem("LT", "Litu\u00c3\u0192\u00c2\u00a2nia");
        item[139] = new SelectItem("LU", "Luxemburgo");
        item[140] = new SelectItem("MO", "Macau");
        item[141] = new SelectItem("MK", "Maced\u00c3\u0192\u00c2\u00b3nia");
        item[142] = new SelectItem("MG", "Madagascar");
        item[143] = new SelectItem("MY", "Mal\u00c3\u0192\u00c2\u00a1sia");
        item[144] = new SelectItem("MW", "Malavi");
        item[145] = new SelectItem("MV", "Maldivas");
        item[146] = new SelectItem("ML", "Mali");
        item[147] = new SelectItem("MT", "Malta");
        item[148] = new SelectItem("MA", "Marrocos");
        item[149] = new SelectItem("MQ", "Martinica");
        item[150] = new SelectItem("MU", "Maur\u00c3\u0192\u00c2\u00adcio");
        item[151] = new SelectItem("MR", "Maurit\u00c3\u0192\u00c2\u00a2nia");
        item[152] = new SelectItem("YT", "Mayotte");
        item[153] = new SelectItem("MX", "Mexico");
        item[154] = new SelectItem("FM", "Estados Federados da Micron\u00c3\u0192\u00c2\u00a9sia");
        item[155] = new SelectItem("MZ", "Mo\u00c3\u0192\u00c2\u00a7ambique");
        item[156] = new SelectItem("MD", "Moldova");
        item[157] = new SelectItem("MC", "M\u00c3\u0192\u00c2\u00b4naco");
        item[158] = new SelectItem("MN", "Mong\u00c3\u0192\u00c2\u00b3lia");
        item[159] = new SelectItem("ME", "Montenegro");
        item[160] = new SelectItem("MS", "Montserrat");
        item[161] = new SelectItem("MM", "Myanmar (Burma)");
        item[162] = new SelectItem("NA", "Nam\u00c3\u0192\u00c2\u00adbia");
        item[163] = new SelectItem("NR", "Nauru");
        item[164] = new SelectItem("NP", "Nepal");
        item[165] = new SelectItem("NI", "Nicar\u00c3\u0192\u00c2\u00a1gua");
        item[166] = new SelectItem("NE", "Niger");
        item[167] = new SelectItem("NG", "Nig\u00c3\u0192\u00c2\u00a9ria");
        item[168] = new SelectItem("NU", "Niue");
        item[169] = new SelectItem("NO", "Noruega");
        item[170] = new SelectItem("NC", "Nova Caled\u00c3\u0192\u00c2\u00b4nia");
        item[171] = new SelectItem("NZ", "Nova Zel\u00c3\u0192\u00c2\u00a2ndia");
        item[172] = new SelectItem("OM", "Om\u00c3\u0192\u00c2\u00a3");
        item[173] = new SelectItem("WA", "Pa\u00c3\u0192\u00c2\u00ads de Gales");
        item[174] = new SelectItem("PS", "Palestina");
        item[175] = new SelectItem("PA", "Panam\u00c3\u0192\u00c2\u00a1");
        item[176] = new SelectItem("PG", "Papua Nova Guin\u00c3\u0192\u00c2\u00a9");
        item[177] = new SelectItem("PK", "Paquist\u00c3\u0192\u00c2\u00a3o");
        item[178] = new SelectItem("PY", "Paraguai");
        item[179] = new SelectItem("PE", "Peru");
        item[180] = new SelectItem("PF", "Polin\u00c3\u0192\u00c2\u00aasia Francesa");
        item[181] = new SelectItem("PL", "Pol\u00c3\u0192\u00c2\u00b3nia");
        item[182] = new SelectItem("PR", "Porto Rico");
        item[183] = new SelectItem("PT", "Portugal");
        item[184] = new SelectItem("QA", "Quatar");
        item[185] = new SelectItem("KE", "Qu\u00c3\u0192\u00c2\u00a9nia");
        item[186] = new SelectItem("KG", "Quirguist\u00c3\u0192\u00c2\u00a3o");
        item[187] = new SelectItem("GB", "Reino Unido da Gr\u00c3\u0192\u00c2\u00a3-Bretanha e da Irlanda do Norte");
        item[188] = new SelectItem("CF", "Rep\u00c3\u0192\u00c2\u00a9blica Centro-Africana");
        item[189] = new SelectItem("PW", "Rep\u00c3\u0192\u00c2\u00a9blica di Belau (Palau)");
        item[190] = new SelectItem("DO", "Rep\u00c3\u0192\u00c2\u00a9blica Dominicana");
        item[191] = new SelectItem("CZ", "Rep\u00c3\u0192\u00c2\u00a9blica Tcheca");
        item[192] = new SelectItem("RE", "Reuni\u00c3\u0192\u00c2\u00a3o");
        item[193] = new SelectItem("RO", "Rom\u00c3\u0192\u00c2\u00a9nia");
        item[194] = new SelectItem("RW", "Ruanda");
        item[195] = new SelectItem("RU", "R\u00c3\u0192\u00c2\u00bassia (Federa\u00c3\u0192\u00c2\u00a7\u00c3\u0192\u00c2\u00a3o Russa)");
        item[196] = new SelectItem("EH", "Saara Ocidental");
        item[197] = new SelectItem("PM", "Saint-Pierre e Miquelon");
        item[198] = new SelectItem("AS", "Samoa Americana");
        item[199] = new SelectItem("WS", "Samoa ocidental");
        item[200] = new SelectItem("SM", "San Marino");
        item[201] = new SelectItem("SH", "Santa Helena");
        item[202] = new SelectItem("LC", "Santa L\u00c3\u0192\u00c2\u00bacia");
        item[203] = new SelectItem("BL", "S\u00c3\u0192\u00c2\u00a3o Bartolomeu");
        item[204] = new SelectItem("KN", "S\u00c3\u0192\u00c2\u00a3o Cristov\u00c3\u0192\u00c2\u00a3o  e Nevis");
        item[205] = new SelectItem("MF", "S\u00c3\u0192\u00c2\u00a3o Martinho");
        item[206] = new SelectItem("ST", "S\u00c3\u0192\u00c2\u00a3o Tom\u00c3\u0192\u00c2\u00a9 e Pr\u00c3\u0192\u00c2\u00adncipe");
        item[207] = new SelectItem("VC", "S\u00c3\u0192\u00c2\u00a3o Vicente e Granadinas");
        item[208] = new SelectItem("SN", "Senegal");
        item[209] = new SelectItem("SL", "Serra Leoa");
        item[210] = new SelectItem("RS", "S\u00c3\u0192\u00c2\u00a9rvia");
        item[211] = new SelectItem("CS", "S\u00c3\u0192\u00c2\u00a9rvia e Montenegro");
        item[212] = new SelectItem("SC", "Seychelles");
        item[213] = new SelectItem("SY", "Siria");
        item[214] = new SelectItem("SO", "Som\u00c3\u0192\u00c2\u00a1lia");
        item[215] = new SelectItem("LK", "Sri Lanka");
        item[216] = new SelectItem("SZ", "Suazilandia");
        item[217] = new SelectItem("SD", "Sud\u00c3\u0192\u00c2\u00a3o");
        item[218] = new SelectItem("SE", "Su\u00c3\u0192\u00c2\u00a9cia");
        item[219] = new SelectItem("CH", "Su\u00c3\u0192\u00c2\u00ad\u00c3\u0192\u00c2\u00a7a");
        item[220] = new SelectItem("SR", "Suriname");
        item[221] = new SelectItem("TJ", "Tadjiquist\u00c3\u0192\u00c2\u00a3o");
        item[222] = new SelectItem("TH", "Tailandia");
        item[223] = new SelectItem("TW", "Taiwan");
        item[224] = new SelectItem("TZ", "Tanz\u00c3\u0192\u00c2\u00a2nia");
        item[225] = new SelectItem("IO", "Territ\u00c3\u0192\u00c2\u00b3rio Brit\u00c3\u0192\u00c2\u00a2nico do Oceano \u00c3\u0192\u00ef\u00bf\u00bdndico");
        item[226] = new SelectItem("TF", "Territ\u00c3\u0192\u00c2\u00b3rio Ultramarino das Terras Austrais e Ant\u00c3\u0192\u00c2\u00a1rticas Francesas");
        // TP and TL are separate entries, so a stored value of either code selects its own entry
        // and not the other.
        item[227] = new SelectItem("TP", "Timor Leste");
        item[228] = new SelectItem("TL", "Timor-Leste");
        item[229] = new SelectItem("TG", "Togo");
        item[230] = new SelectItem("TK", "Tokelau");
        item[231] = new SelectItem("TO", "Tonga");
        item[232] = new SelectItem("TT", "Trinidad e Tobago");
        item[233] = new SelectItem("TN", "Tun\u00c3\u0192\u00c2\u00adsia");
        item[234] = new SelectItem("TM", "Turcomenist\u00c3\u0192\u00c2\u00a3o");
        item[235] = new SelectItem("TR", "Turquia");
        item[236] = new SelectItem("TV", "Tuvalu");
        item[237] = new SelectItem("UA", "Ucr\u00c3\u0192\u00c2\u00a1nia");
        item[238] = new SelectItem("UG", "Uganda");
        item[239] = new SelectItem("UY", "Uruguai");
        item[240] = new SelectItem("UZ", "Uzbequist\u00c3\u0192\u00c2\u00a3o");
        item[241] = new SelectItem("VU", "Vanuatu");
        item[242] = new SelectItem("VA", "Vaticano");
        item[243] = new SelectItem("VE", "Venezuela");
        item[244] = new SelectItem("VN", "Vietn\u00c3\u0192\u00c2\u00a3");
        item[245] = new SelectItem("ZR", "Zaire");
        item[246] = new SelectItem("ZM", "Z\u00c3\u0192\u00c2\u00a1mbia");
        item[247] = new SelectItem("ZW", "Zimb\u00c3\u0192\u00c2\u00a1bue");
        // The labels are literal text, not bundle entries, so they do not follow the locale and
        // stay the same on every rebuild.
        paisItem = item;
    }
	
 public void initFitroSqlNumberItem() {
     // Not called by the constructor. getFitroSqlNumberItem builds it on first read.
     SelectItem[] item = new SelectItem[7];
     
     // Same codes 1 to 7 as initOperadorNumericoItem, but the labels come from the bundle instead
     // of fixed text.
     item[0] = new SelectItem(1, Menssages.getString(resourceBundlePadrao, "igual"));
     item[1] = new SelectItem(2, Menssages.getString(resourceBundlePadrao, "maior"));
     item[2] = new SelectItem(3, Menssages.getString(resourceBundlePadrao, "maiorOuIgual"));
     item[3] = new SelectItem(4, Menssages.getString(resourceBundlePadrao, "menor"));
     item[4] = new SelectItem(5, Menssages.getString(resourceBundlePadrao, "menorOuIgual"));
     item[5] = new SelectItem(6, Menssages.getString(resourceBundlePadrao, "diferente"));
     item[6] = new SelectItem(7, Menssages.getString(resourceBundlePadrao, "entre"));
     

     // Because the codes equal those of operadorNumericoItem, a value chosen from either list
     // means the same operator.
     fitroSqlNumberItem = item;
 }
 
 public void initFiltroDataTextItem() {
     // Not called by the constructor. getFiltroDataTextItem builds it on first read.
     SelectItem[] item = new SelectItem[7];
     
     // The submitted value is the code, not the position. Codes appear here in the order 3, 2, 5,
     // 4, 1, 6, 7, so reordering lines changes only display order while changing a code changes
     // meaning.
     item[0] = new SelectItem(3, Menssages.getString(resourceBundlePadrao, "apartirde"));
     item[1] = new SelectItem(2, Menssages.getString(resourceBundlePadrao, "depoisde"));
     item[2] = new SelectItem(5, Menssages.getString(resourceBundlePadrao, "atem"));
     item[3] = new SelectItem(4, Menssages.getString(resourceBundlePadrao, "antesde"));
     item[4] = new SelectItem(1, Menssages.getString(resourceBundlePadrao, "em"));
     item[5] = new SelectItem(6, Menssages.getString(resourceBundlePadrao, "diferentede"));
     item[6] = new SelectItem(7, Menssages.getString(resourceBundlePadrao, "noperiodode"));


     // The codes are Integer objects, so the bound property must compare equal to them as Integer.
     filtroDataTextItem = item;
 }
 
 public void initFiltroDataTextItemRefMariculaAgenda() {
     // Four slots, one for each reused code.
     SelectItem[] item = new SelectItem[4];
     
     // A subset of initFiltroDataTextItem that reuses codes 3, 2, 1 and 7 with the same keys, so
     // each code means the same choice in both lists.
     item[0] = new SelectItem(3, Menssages.getString(resourceBundlePadrao, "apartirde"));
     item[1] = new SelectItem(2, Menssages.getString(resourceBundlePadrao, "depoisde"));
    
     item[2] = new SelectItem(1, Menssages.getString(resourceBundlePadrao, "em"));
    
    
     item[3] = new SelectItem(7, Menssages.getString(resourceBundlePadrao, "noperiodode"));


     // Null until getFiltroDataTextItemRefMariculaAgenda or a direct call builds it.
     filtroDataTextItemRefMariculaAgenda = item;
 }
 
 public void initPeriodoItem() {
	 SelectItem[] item = new SelectItem[8];
     
	 // The codes fall by 10 from 280 to 210. Each is hard-coded in one converter: 280 in
	 // getFormatPeriodHour, 270 in DayOfMonth, 260 in DayOfWeek, 250 in WeekOfMonth, 240 in Month,
	 // 230 in TwoMonths, 220 in ThreeMonths and 210 in SixMonths.
	 item[0] = new SelectItem(280, Menssages.getString(resourceBundlePadrao, "hora"));
	 item[1] = new SelectItem(270, Menssages.getString(resourceBundlePadrao, "diaMes"));
	 item[2] = new SelectItem(260, Menssages.getString(resourceBundlePadrao, "diaSemana"));
	 item[3] = new SelectItem(250, Menssages.getString(resourceBundlePadrao, "semana"));
	 item[4] = new SelectItem(240, Menssages.getString(resourceBundlePadrao, "mes"));
	 item[5] = new SelectItem(230, Menssages.getString(resourceBundlePadrao, "bimestre"));
	 item[6] = new SelectItem(220, Menssages.getString(resourceBundlePadrao, "trimestre"));
	 item[7] = new SelectItem(210, Menssages.getString(resourceBundlePadrao, "semestre"));
     
   

     // Built on first read of getPeriodoItem, so the labels use the locale in effect at that first
     // read.
     periodoItem = item;
 }
 
 public void initDayOfWeekItem() {
	 // Seven slots, filled by the loop below with index i holding value i+1.
	 SelectItem[] item = new SelectItem[7];
     int i;
     for(i=0;i<7;i++){
    	 // Produces values 1 to 7 and bundle keys "1diaSemana" to "7diaSemana", so all seven keys
    	 // must exist. For example, i=0 gives value 1 with key "1diaSemana".
    	 item[i] = new SelectItem((i+1), Menssages.getString(resourceBundlePadrao, (i+1)+"diaSemana"));
     }    
   

     // The values are Integer 1 to 7 through autoboxing of i+1.
     dayOfWeekItem = item;
 }

 
 public void initGroupingFilterItemExcludeChild(){
	 SelectItem[] item = new SelectItem[2];
	 // Values are Boolean, so the bound property must be boolean or Boolean. false is listed
	 // first.
	 item[0]= new SelectItem(false,Menssages.getString(resourceBundlePadrao, "groupingAddSubItem"));
	 item[1]= new SelectItem(true,Menssages.getString(resourceBundlePadrao, "groupingOnlySubItem"));
	 // Built on first read of getGroupingFilterItemExcludeChild.
	 groupingFilterItemExcludeChild =item;
}
	
 
 
	public void initItemLogActionClassification(){
		// Two slots. Code 20 is placed before code 10.
		SelectItem[] item = new SelectItem[2];
		item[0] = new SelectItem(20,Menssages.getString(resourceBundlePadrao, "actionTypeInteration"));
		item[1] = new SelectItem(10,Menssages.getString(resourceBundlePadrao, "actionTypeRead"));
		// Null until its getter or a direct call runs this method.
		itemLogActionClassification = item;
	}

	public Converter getFormatValor() {
		// A new instance on each call, so every EL evaluation of this property yields a fresh
		// converter. It holds no fields.
		return new  Converter() {
			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent,
					Object value) {
				// The value must be a Double; a Float, Integer or BigDecimal throws
				// ClassCastException. At most two fraction digits are kept, and grouping follows
				// Menssages.getLocale(). Under Brazilian Portuguese, 1234.567 prints as "1.234,57"
				// and 2.5 prints as "2,5", because trailing zeros are not padded.
				Double v=(Double)value;
				// Casting null never throws, so a null value passes the cast above and is caught
				// here.
				if(v==null){
					return null;
				}
				// A new NumberFormat on each call, because NumberFormat is not thread-safe. The
				// locale is read at every call, so a locale change takes effect on the next
				// render.
				NumberFormat nf =NumberFormat.getInstance(Menssages.getLocale());
				nf.setMaximumFractionDigits(2);
				return nf.format(v);
			}
			
			@Override
			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent,
					String text) {
				// Returns null for any text, so placing this converter on an input sets the bound
				// value to null on submit.
				return null;
			}
		};
	}
	
	public Converter getFormatNumero() {
		// A new instance on each call, with no fields.
		return new  Converter() {
			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent,
					Object value) {
				// The value must be a Long; an Integer throws ClassCastException. No fraction
				// digits appear. Grouping follows the locale, so under Brazilian Portuguese
				// 1234567 prints as "1.234.567".
				Long v=(Long)value;
				// As with getFormatValor, a null passes the Long cast and is caught here.
				if(v==null){
					return null;
				}
				// The default instance can show fraction digits, but a Long has none, so only the
				// grouping separators appear.
				NumberFormat nf =NumberFormat.getInstance(Menssages.getLocale());
				return nf.format(v);
			}
			
			@Override
			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent,
					String text) {
				return null;
			}
		};
	}
	
	public Converter getFormatDataHora() {
		return new  Converter() {
			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent,
					Object value) {
				// Any java.util.Date subclass passes the cast. Any other type, such as a Long
				// timestamp, throws ClassCastException.
				Date v=(Date)value;
				// Null skips formatting, so JSF renders an empty cell.
				if(v==null){
					return null;
				}
				// A new formatter on each call, because SimpleDateFormat is not thread-safe and
				// one converter instance can serve concurrent requests. HH gives a 24-hour clock.
				// The JVM default time zone applies.
				SimpleDateFormat  df=new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
				
			
				// The fixed pattern ignores Menssages.getLocale(), so the day-month-year order
				// stays the same under every locale.
				return df.format(v);
			}
			
			@Override
			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent,
					String text) {
				return null;
			}
		};
	}
	
	public Converter getFormatData() {
		return new  Converter() {
			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent,
					Object value) {
				// Same Date cast as getFormatDataHora: a Long or a String throws
				// ClassCastException.
				Date v=(Date)value;
				if(v==null){
					return null;
				}
				// Same per-call formatter reason. Day comes before month, with no time part.
				SimpleDateFormat  df=new SimpleDateFormat("dd/MM/yyyy");
				
			
				// The time of day is dropped in the output, but the value itself is not changed.
				return df.format(v);
			}
			
			@Override
			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent,
					String text) {
				return null;
			}
		};
	}
	
	public Converter getFormatSisDataBase() {
		return new  Converter() {
			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent,
					Object value) {
				// The cast accepts only Integer, so a Long code of 1 throws ClassCastException
				// even though its value matches.
				Integer v=(Integer)value;
				if(v==null){
					return null;
				}
				// Only codes 1 and 2 from initBaseDadosTipoItem have labels. Any other code
				// renders as nothing.
				if(v==1)return Menssages.getString(resourceBundlePadrao, "mysql");
				else if(v==2)return Menssages.getString(resourceBundlePadrao, "pgsql");
				else return null;
			}
			
			@Override
			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent,
					String text) {
				return null;
			}
		};
	}
	
	public Converter getFormatChaveNumeroId() {
		return new  Converter() {
			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent,
					Object value) {
				// The cast accepts only Long, so an Integer id throws ClassCastException before
				// the key check runs.
				Long v=(Long)value;
				if(v==null){
					return null;
				}
				// 100011116 is below 2147483647, so intValue() keeps the module constant
				// unchanged. An id that does not validate against this module key is shown as its
				// raw number. A valid one is shown as its sequence number only.
				ChaveModulo chaveModulo=new ChaveModulo((new Long(modulo)).intValue(),v);
				if(!chaveModulo.isValido()){
					return  v.toString();
				}
				// Reached only after isValido returned true for this id and module.
				return  ChaveModulo.getNumeroSequencia(v).toString();
			}
			
			@Override
			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent,
					String text) {
				return null;
			}
		};
	}
	
	
	
	public Converter getFormatRoleVersionDown7() {
		return new  Converter() {
			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent,
					Object value) {
				// Any object is accepted through toString, so Integer 3 and String "3" both match.
				// Codes "3" and "5" and the names "Teacher" and "Student" map onto the same two
				// labels. Any other role is returned as given.
				String v=value==null?null:value.toString();
				if(v==null){
					return null;
				}
				// Numeric codes are compared as text, so Integer 3 and String "3" both reach this
				// branch, while "03" does not.
				if(v.equals("3")){
					return  Menssages.getString(resourceBundlePadrao, "tutor");
				}
				else if(v.equals("5")){
					return  Menssages.getString(resourceBundlePadrao, "aluno");
				}
				else if(v.equals("Teacher")){
					return  Menssages.getString(resourceBundlePadrao, "tutor");
				}
				else if(v.equals("Student")){
					return  Menssages.getString(resourceBundlePadrao, "aluno");
				}
				else{
					// An unmatched role name comes back as given, with no bundle lookup.
					return  v;
				}
				
			}
			
			@Override
			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent,
					String text) {
				return null;
			}
		};
	}
	
	public Converter getFormatBoolean() {
		return new  Converter() {
			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent,
					Object value) {
				// Only Boolean is accepted. A String such as "true" throws here; text values go
				// through getFormatBooleanText.
				Boolean v=(Boolean)value;
				// A null passes the Boolean cast and returns null here.
				if(v==null)  return null;
				// Unboxing is safe at this point because null has already been handled above.
				if(v){
					return Menssages.getString(resourceBundlePadrao, "sim");
				}
				else{
					return Menssages.getString(resourceBundlePadrao, "nao");
				}
				
			}
			
			@Override
			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent,
					String text) {
				return null;
			}
		};
	}
	
	public Converter getFormatBooleanInteger() {
		return new  Converter() {
			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent,
					Object value) {
				// Only 1 and 0 have labels. Any other integer, for example 2 or -1, renders as
				// nothing.
				Integer v=(Integer)value;
				// Like getFormatSisDataBase, this accepts only Integer, so a Long 1 throws
				// ClassCastException.
				if(v==null)  return null;
				if(v==1){
					return Menssages.getString(resourceBundlePadrao, "sim");
				}
				else if(v==0){
					return Menssages.getString(resourceBundlePadrao, "nao");
				}
				else return null;
				
			}
			
			@Override
			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent,
					String text) {
				return null;
			}
		};
	}
	
	public Converter getFormatBooleanText() {
		return new  Converter() {
			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent,
					Object value) {
				// A Boolean value throws ClassCastException here. Use getFormatBoolean for those.
				String v=(String)value;
				if(v==null)  return null;
				// Lowercasing lets "TRUE" and "True" match. "1" and "0" are compared exactly, so "
				// 1", "yes" or an empty string render as nothing (null).
				if(v.toLowerCase().equals("true")
                                        || v.equals("1")){
					// Both "true" and "1" lead to the same key, sim.
					return Menssages.getString(resourceBundlePadrao, "sim");
				}
				else if(v.toLowerCase().equals("false") 
                                        || v.equals("0")){
					return Menssages.getString(resourceBundlePadrao, "nao");
				}
				else return null;
				
			}
			
			@Override
			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent,
					String text) {
				return null;
			}
		};
	}
	
	public Converter getFormatLimparHtmlTag() {
		return new  Converter() {
			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent,
					Object value) {
				// Any object is accepted through toString. Only null short-circuits.
				String v=value==null?null:value.toString();
				// An empty string skips this branch and comes back from replaceAll unchanged.
				if(v==null){
					return null;
				}
				// The reluctant match cuts each tag at its first closing bracket, so "<b>x</b> y"
				// becomes "x y". Without DOTALL the dot stops at a line break, so a tag split
				// across lines is left in place. A "<" with no later ">" on its line stays.
				// Entities such as &amp; are not touched.
				return v.replaceAll("\\<.*?\\>", "");
				
			}
			
			@Override
			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent,
					String text) {
				return null;
			}
		};
	}
	
	
	public Converter getFormatPeriodHour() {
		return new  Converter() {
			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent,
					Object value) {
				// Long only: an Integer value throws ClassCastException. The same holds for every
				// period converter below.
				Long v=(Long)value;
				if(v==null){
					return null;
				}
				
					// 280 is the value of the "hora" entry in initPeriodoItem. Each period
					// converter passes the code of its own entry, so a code changed there must
					// change here too.
					return PeriodoTime.getPerioValueFormat(280,v);
				
			}
			
			@Override
			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent,
					String text) {
				return null;
			}
		};
	}
	
	public Converter getFormatPeriodDayOfWeek() {
		return new  Converter() {
			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent,
					Object value) {
				// Long only, as in getFormatPeriodHour.
				Long v=(Long)value;
				if(v==null){
					return null;
				}
				
					// 260 is the "diaSemana" code in initPeriodoItem.
					return PeriodoTime.getPerioValueFormat(260,v);
				
			}
			
			@Override
			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent,
					String text) {
				return null;
			}
		};
	}
	
	public Converter getFormatPeriodDayOfMonth() {
		return new  Converter() {
			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent,
					Object value) {
				// Long only. A null returns null before PeriodoTime is called.
				Long v=(Long)value;
				if(v==null){
					return null;
				}
				
					// 270 is the "diaMes" code in initPeriodoItem.
					return PeriodoTime.getPerioValueFormat(270,v);
				
			}
			
			@Override
			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent,
					String text) {
				return null;
			}
		};
	}
	
	public Converter getFormatPeriodWeekOfMonth() {
		return new  Converter() {
			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent,
					Object value) {
				// Long only. A null returns null before PeriodoTime is called.
				Long v=(Long)value;
				if(v==null){
					return null;
				}
				
					// 250 is the "semana" code in initPeriodoItem.
					return PeriodoTime.getPerioValueFormat(250,v);
				
			}
			
			@Override
			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent,
					String text) {
				return null;
			}
		};
	}
	
	public Converter getFormatPeriodMonth() {
		return new  Converter() {
			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent,
					Object value) {
				// Long only, with the same null short-circuit as the converters above.
				Long v=(Long)value;
				if(v==null){
					return null;
				}
				
					// 240 is the "mes" code in initPeriodoItem.
					return PeriodoTime.getPerioValueFormat(240,v);
				
			}
			
			@Override
			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent,
					String text) {
				return null;
			}
		};
	}
	
	public Converter getFormatPeriodTwoMonths() {
		return new  Converter() {
			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent,
					Object value) {
				// Long only, with the same null short-circuit.
				Long v=(Long)value;
				if(v==null){
					return null;
				}
					// 230 is the "bimestre" code in initPeriodoItem.
					return PeriodoTime.getPerioValueFormat(230,v);
				
			}
			
			@Override
			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent,
					String text) {
				return null;
			}
		};
	}
	
	public Converter getFormatPeriodThreeMonths() {
		return new  Converter() {
			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent,
					Object value) {
				// Long only, with the same null short-circuit.
				Long v=(Long)value;
				if(v==null){
					return null;
				}
					// 220 is the "trimestre" code in initPeriodoItem.
					return PeriodoTime.getPerioValueFormat(220,v);
				
			}
			
			@Override
			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent,
					String text) {
				return null;
			}
		};
	}
	
	public Converter getFormatPeriodSixMonths() {
		return new  Converter() {
			@Override
			public String getAsString(FacesContext facesContext, UIComponent uiComponent,
					Object value) {
				// Long only, with the same null short-circuit.
				Long v=(Long)value;
				if(v==null){
					return null;
				}
					// 210 is the "semestre" code in initPeriodoItem.
					return PeriodoTime.getPerioValueFormat(210,v);
				
			}
			
			@Override
			public Object getAsObject(FacesContext facesContext, UIComponent uiComponent,
					String text) {
				return null;
			}
		};
	}
	
	
	/*As funcões get e set*/
	public SelectItem[] getVersaoPortalItem() {
		// Returns the field itself, not a copy. The getters that do not test for null can return
		// null after their setter receives null.
		return versaoPortalItem;
	}

	public void setVersaoPortalItem(SelectItem[] versaoPortalItem) {
		// Replaces the whole list. Pages that already hold the old array keep showing it until
		// they read the property again.
		this.versaoPortalItem = versaoPortalItem;
	}

	public SelectItem[] getBaseDadosTipoItem() {
		return baseDadosTipoItem;
	}

	public void setBaseDadosTipoItem(SelectItem[] baseDadosTipoItem) {
		this.baseDadosTipoItem = baseDadosTipoItem;
	}


	public SelectItem[] getPerfilItem() {
		return perfilItem;
	}

	public void setPerfilItem(SelectItem[] perfilItem) {
		this.perfilItem = perfilItem;
	}

	public SelectItem[] getFormatoCursoItem() {
		return formatoCursoItem;
	}

	public void setFormatoCursoItem(SelectItem[] formatoCursoItem) {
		this.formatoCursoItem = formatoCursoItem;
	}

	public SelectItem[] getAcessoVisitanteCursoItem() {
		return acessoVisitanteCursoItem;
	}

	public void setAcessoVisitanteCursoItem(SelectItem[] acessoVisitanteCursoItem) {
		this.acessoVisitanteCursoItem = acessoVisitanteCursoItem;
	}

	public SelectItem[] getPesquisaUsuarioFiltroItem() {
		return pesquisaUsuarioFiltroItem;
	}

	public void setPesquisaUsuarioFiltroItem(SelectItem[] pesquisaUsuarioFiltroItem) {
		this.pesquisaUsuarioFiltroItem = pesquisaUsuarioFiltroItem;
	}

	public SelectItem[] getOperadorNumericoItem() {
		return operadorNumericoItem;
	}

	public void setOperadorNumericoItem(SelectItem[] operadorNumericoItem) {
		this.operadorNumericoItem = operadorNumericoItem;
	}

	public SelectItem[] getOperadorLogicoItem() {
		return operadorLogicoItem;
	}

	public void setOperadorLogicoItem(SelectItem[] operadorLogicoItem) {
		this.operadorLogicoItem = operadorLogicoItem;
	}

	public SelectItem[] getAgruparUsuarioItem() {
		return agruparUsuarioItem;
	}

	public void setAgruparUsuarioItem(SelectItem[] agruparUsuarioItem) {
		this.agruparUsuarioItem = agruparUsuarioItem;
	}

	public SelectItem[] getLayoutItem() {
		return layoutItem;
	}

	public void setLayoutItem(SelectItem[] layoutItem) {
		this.layoutItem = layoutItem;
	}

	public SelectItem[] getBaseDeDadosItem() {
		return baseDeDadosItem;
	}

	public void setBaseDeDadosItem(SelectItem[] baseDeDadosItem) {
		this.baseDeDadosItem = baseDeDadosItem;
	}

	public SelectItem[] getPeridoFluxoItem() {
		return peridoFluxoItem;
	}

	public void setPeridoFluxoItem(SelectItem[] peridoFluxoItem) {
		this.peridoFluxoItem = peridoFluxoItem;
	}

	public SelectItem[] getDataItem() {
		return dataItem;
	}

	public void setDataItem(SelectItem[] dataItem) {
		this.dataItem = dataItem;
	}

	public SelectItem[] getControleDuplicacaoUsuario() {
		return controleDuplicacaoUsuario;
	}

	public void setControleDuplicacaoUsuario(SelectItem[] controleDuplicacaoUsuario) {
		this.controleDuplicacaoUsuario = controleDuplicacaoUsuario;
	}

	public SelectItem[] getTipoPesquisaItem() {
		return tipoPesquisaItem;
	}

	public void setTipoPesquisaItem(SelectItem[] tipoPesquisaItem) {
		this.tipoPesquisaItem = tipoPesquisaItem;
	}

	public SelectItem[] getComponentesItem() {
		return componentesItem;
	}

	public void setComponentesItem(SelectItem[] componentesItem) {
		this.componentesItem = componentesItem;
	}

	public SelectItem[] getAcessoItem() {
		return acessoItem;
	}

	public void setAcessoItem(SelectItem[] acessoItem) {
		this.acessoItem = acessoItem;
	}

	public SelectItem[] getModuloItem() {
		return moduloItem;
	}

	public void setModuloItem(SelectItem[] moduloItem) {
		this.moduloItem = moduloItem;
	}

	public SelectItem[] getPrivAcessoItem() {
		return privAcessoItem;
	}

	public void setPrivAcessoItem(SelectItem[] privAcessoItem) {
		this.privAcessoItem = privAcessoItem;
	}

	public SelectItem[] getPaisItem() {
		return paisItem;
	}

	public void setPaisItem(SelectItem[] paisItem) {
		this.paisItem = paisItem;
	}

	public SelectItem[] getFitroSqlNumberItem() {
		// This and the other getters that check for null build their list on first read, not in
		// the constructor. Passing null to the matching setter makes the next read rebuild it. A
		// list built by the constructor stays null once cleared through its setter.
		if(fitroSqlNumberItem==null){
			initFitroSqlNumberItem();
		}
		return fitroSqlNumberItem;
	}

	public void setFitroSqlNumberItem(SelectItem[] fitroSqlNumberItem) {
		this.fitroSqlNumberItem = fitroSqlNumberItem;
	}
	
	public SelectItem[] getPeriodoItem() {
		// The labels are resolved at this first read, using the locale then in effect.
		if(periodoItem==null){
			initPeriodoItem();
		}
		return periodoItem;
	}

	public void setPeriodoItem(SelectItem[] periodoItem) {
		this.periodoItem = periodoItem;
	}
	
	public SelectItem[] getDayOfWeekItem() {
		// Builds the seven day entries on first read only. Later reads reuse them.
		if(dayOfWeekItem==null){
			initDayOfWeekItem();
		}
		return dayOfWeekItem;
	}

	public void setDayOfWeekItem(SelectItem[] dayOfWeekItem) {
		this.dayOfWeekItem = dayOfWeekItem;
	}

	public SelectItem[] getDataAgendaItem() {
		// Built on first read. The constructor does not call initDataAgendaItem.
		if(dataAgendaItem==null){
			initDataAgendaItem();
		}
		return dataAgendaItem;
	}

	public void setDataAgendaItem(SelectItem[] dataAgendaItem) {
		this.dataAgendaItem = dataAgendaItem;
	}

	public SelectItem[] getFiltroDataTextItem() {
		// Built on first read. Later reads return the same array.
		if(filtroDataTextItem==null){
			initFiltroDataTextItem();
		}
		return filtroDataTextItem;
	}

	public void setFiltroDataTextItem(SelectItem[] filtroDataTextItem) {
		this.filtroDataTextItem = filtroDataTextItem;
	}
	
	public SelectItem[] getGroupingFilterItemExcludeChild() {
		// Reading the field through this gives the same result as the unqualified checks in the
		// other getters.
		if(this.groupingFilterItemExcludeChild==null){
			initGroupingFilterItemExcludeChild();
		}
		return groupingFilterItemExcludeChild;
	}

	public void setGroupingFilterItemExcludeChild(
			SelectItem[] groupingFilterItemExcludeChild) {
		this.groupingFilterItemExcludeChild = groupingFilterItemExcludeChild;
	}

	public SelectItem[] getFiltroDataTextItemRefMariculaAgenda() {
		// Built on first read. A null passed to the setter makes the next read rebuild it.
		if(filtroDataTextItemRefMariculaAgenda==null){
			initFiltroDataTextItemRefMariculaAgenda();
		}
		return filtroDataTextItemRefMariculaAgenda;
	}

	public void setFiltroDataTextItemRefMariculaAgenda(
			SelectItem[] filtroDataTextItemRefMariculaAgenda) {
		this.filtroDataTextItemRefMariculaAgenda = filtroDataTextItemRefMariculaAgenda;
	}

	public SelectItem[] getItemLogActionClassification() {
		// Built on first read, with code 20 listed ahead of code 10.
		if(itemLogActionClassification==null){
			initItemLogActionClassification();
		}
		return itemLogActionClassification;
	}

	public void setItemLogActionClassification(
			SelectItem[] itemLogActionClassification) {
		this.itemLogActionClassification = itemLogActionClassification;
	}
	
}
