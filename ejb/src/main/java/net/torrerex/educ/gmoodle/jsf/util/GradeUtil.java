/*
 * Turns raw grades into display text and gathers the settings that text depends on. format picks
 * numeric or scale output from the item's grade type; numeric output goes through formatDisplay,
 * which combines real, percentage and letter forms by a display code. The portal-wide default
 * display code is read once per portal and source from the database and then cached in a session
 * map. Letter boundaries are loaded by getLetters with course, site and built-in fallbacks. The
 * rest runs grade-item searches for a course, builds filter captions from the resource bundle and
 * reorders a course's grade items into category groups.
 */
package net.torrerex.educ.gmoodle.jsf.util;

import java.sql.Connection;
import java.sql.Statement;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlGradeItemsDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeItems;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeLetters;
import net.torrerex.educ.gmoodle.entity.GmoodleMencao;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.jsf.MdlGradeItemsBean;
import net.torrerex.educ.gmoodle.jsf.MencaoBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlConfigBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlGradeLettersBean;
import net.torrerex.educ.gmoodle.util.FabricaConexaoSQL;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.sistema.util.JSFFormat;
import net.torrerex.util.Param;

public class GradeUtil {
     /**
      * Only grade type 1 (numeric) and 2 (scale) produce text; a null or any other type returns
      * null.
      */
     public  static  String format(Locale locale, GmoodleMdlGradeItems item, double grade, int gradeDisplaySistem, List<GmoodleMdlGradeLetters> listLetters){
         int gradeType = 0;
         if(item.getGradetype() != null){gradeType = item.getGradetype();}
         if(gradeType == 1){
             double maxgrade = 0;
             if(item.getGrademax() != null){maxgrade = item.getGrademax();}
             // Display stays 1 (real) when the item has no display value, and an item value of 0
             // means "use the portal default" passed in as gradeDisplaySistem.
             int display = 1;             
             if(item.getDisplay() != null){             
              if(item.getDisplay()== 0){
                  display =  gradeDisplaySistem;
              }else{
                  display =  item.getDisplay();
              }
             }
            return formatDisplay(locale,grade,maxgrade,display,listLetters);
            
            }else if(gradeType== 2){
                String txtsacale = null;
                if(item.getScaleid() != null){
                    // A missing scale leaves txtsacale null, which getScaleTxt turns into null.
                    txtsacale = item.getScaleid().getScale();
                }
               return getScaleTxt(txtsacale,grade);
                
            }else{
                return null;
            }
   }
     
   /**
    * The scale is a comma-separated list, and the grade acts as a 1-based position in it. For
    * example, "Bad,Ok,Good" with grade 2.7 truncates to 2, takes index 1 and returns "Ok". A null,
    * zero or negative grade, or a position past the end, gives null. Items are returned as split,
    * so any spaces after commas are kept.
    */
   public  static  String getScaleTxt(String texecale, Double refnota) {
       if(Param.temValor(texecale)){  
        String[] ltxt = texecale.split(",");
        int rnota = 0;
        if(refnota != null && refnota > 0){
            rnota = refnota.intValue()-1;
            if(rnota >= 0 && rnota < ltxt.length){
             return ltxt[rnota];
            }else{
               return null;
            }
        }else{
            return null;
        }
       }
       return null;
    }   
       
    /**
     * Display codes: 0 and 1 show the real value, 2 the percentage and 3 the letter. Two-digit
     * codes show the first form followed by the second in parentheses, e.g. 21 is "75 % (15)". Any
     * other code returns null.
     */
    public  static String formatDisplay(Locale locale,double grade, double maxgrade, int display, List<GmoodleMdlGradeLetters> listLetters){
        String r = null;
        if(display == 0 || display == 1){
          return formatDisplayReal(locale,grade);
        }else if (display == 12) {
            String txt = formatDisplayPercentagem(locale,grade,maxgrade);
            // Codes 12 and 13 drop the parentheses when the percentage or letter is empty, leaving
            // just the real value.
            if(Param.temValor(txt)){
                txt = " ("+txt+")";
            }else{                
               txt = ""; 
            }           
            return formatDisplayReal(locale,grade)+txt;

        }else if (display == 13) {
              String txt = formatDisplayLetter(grade,maxgrade,listLetters);
            if(Param.temValor(txt)){
                txt = " ("+txt+")";
            }else{                
               txt = ""; 
            }           
            return formatDisplayReal(locale,grade)+txt;

        }else if (display == 2) {
            return formatDisplayPercentagem(locale,grade,maxgrade);

        }else if (display == 21) {
            // Codes 21, 23 and 32 join both parts without checking whether either is empty.
            return formatDisplayPercentagem(locale,grade,maxgrade)+" ("+formatDisplayReal(locale,grade)+")";

        }else if (display == 23) {
            return formatDisplayPercentagem(locale,grade,maxgrade)+" ("+formatDisplayLetter(grade,maxgrade,listLetters)+")";

        }else if (display == 3) {
            return formatDisplayLetter(grade,maxgrade,listLetters);

        }else if (display == 31) {
            String txt = formatDisplayLetter(grade,maxgrade,listLetters);
            // With no matching letter, code 31 falls back to the plain real value.
            if(Param.temValor(txt)){
                return txt +" ("+formatDisplayReal(locale,grade)+")";                
            }
            return formatDisplayReal(locale,grade);

        }else if (display == 32) {
            return formatDisplayLetter(grade,maxgrade,listLetters)+" ("+formatDisplayPercentagem(locale,grade,maxgrade)+")";
        }else{
            return r;
        }
    }
    public static String formatDisplayReal(Locale locale,double grade){
        NumberFormat nf = NumberFormat.getInstance(locale);
        // The grade is capped at two decimals, so 7.456 becomes "7.46" in an English locale; the
        // separators follow the locale.
        nf.setMaximumFractionDigits(2);
        return nf.format(grade);
    }   
    public static String formatDisplayPercentagem(Locale locale,double grade, double maxgrade){
        // A zero maximum gives null instead of dividing by zero; otherwise 15 of 20 yields "75 %".
        if(maxgrade == 0){return null;}
        double perc = (grade*100/maxgrade);
        NumberFormat nf = NumberFormat.getInstance(locale);
        nf.setMaximumFractionDigits(2);         
        return nf.format(perc)+" %";
    }   
    public static String formatDisplayLetter(double grade, double maxgrade, List<GmoodleMdlGradeLetters> listLetters){
           if(listLetters == null){return null;}
           if(maxgrade == 0){return null;}
           // Boundaries are compared with the grade as a percentage of the maximum, e.g. 15/20 →
           // 75.
           double perc = (grade*100/maxgrade);
           // Letters are scanned in list order, and the first whose inclusive [lower, upper] range
           // holds the percentage wins, so 75 matches a 70–80 entry. Reaching an entry with a null
           // boundary ends the search with null, even if a later entry would match.
           for (int i = 0; i < listLetters.size(); i++) {
               GmoodleMdlGradeLetters dto = listLetters.get(i);
               double upper = 0;
               double lower = 0;
               if(dto.getUpperboundary() != null){
                upper = dto.getUpperboundary();
               }else{
                    return null;
               }
               if(dto.getLowerboundary() != null){
                lower = dto.getLowerboundary();
               }else{
                   return null;
               }
               if(perc <= upper && perc >= lower){

                         return dto.getLetter();
                   }
               }
           return null;
    }


    
    /**
     * The session holds one map under a fixed attribute name, with keys "portalId/dataBase" and
     * values stored as strings. For example, portal 5 on source 10 uses key "5/10". A missing map
     * or key triggers a database read, and the map is written back to the session after each new
     * entry.
     */
    public static int getGradeDisplaySistem(GmoodlePortal portal,int dataBase)throws Exception{
    int r = 1;
    String key = portal.getId()+"/"+dataBase;
    Map<String,String> m = (Map) HttpRequest.getSession("_TORREREX_GMOODLE_CONFIG_GRADE_DISPLYA_SYSTEM");
    if(m == null){       
     r = getGradeDisplaySistemFromDataBase(portal,dataBase);
     m = new HashMap<String,String>();
     m.put(key, r+"");
     HttpRequest.setSession("_TORREREX_GMOODLE_CONFIG_GRADE_DISPLYA_SYSTEM", m);
     return r;       
    }
    else if(m.containsKey(key)){
        // A cached hit is parsed back from its string form without touching the database.
        return Param.getNumeroInt(m.get(key));
    }
    else{       
     r = getGradeDisplaySistemFromDataBase(portal,dataBase);
     m.put(key, r+"");
     HttpRequest.setSession("_TORREREX_GMOODLE_CONFIG_GRADE_DISPLYA_SYSTEM", m);
     return r;      
    }
    }  
    
    /**
     * Source 10 reads the "grade_displaytype" setting through the local configuration bean, and
     * source 20 reads it over a JDBC connection to the portal's own database. Any other source
     * reads nothing.
     */
    public static int getGradeDisplaySistemFromDataBase(GmoodlePortal portal, int dataBase)throws Exception{
        String rtext = null;  
        GMdlConfigBean gconfig =  new GMdlConfigBean();
        if(dataBase == 10){          
          rtext = gconfig.getValue(portal.getId(), "grade_displaytype");          
        }else if(dataBase == 20){
           Connection con = null;
           Statement stm = null;
      try{
          con = FabricaConexaoSQL.getConexao(portal);
          stm = con.createStatement();
          rtext = gconfig.getValueRemote(stm, portal, "grade_displaytype");   
        }catch (Exception e) {
            e.printStackTrace();      
        }finally{            
            // Closing happens in finally so the statement and connection are released even after a
            // failed read; an exception from close itself propagates to the caller.
            if(stm != null){stm.close();}
            if(con != null){con.close();}
        }
        }
        // A missing or non-integer setting falls back to 1, the plain real display.
        if(rtext == null){return 1;}
        if(Param.isNumeroInt(rtext)){
            return  Param.getNumeroInt(rtext);
        }else{
            return 1;
        }
    }
    

    
    /**
     * Letters are looked up in three steps: first the course, then a site-level course id, then
     * GmoodleUtil.getDefaultLetters() when both searches come back empty.
     */
    public static List<GmoodleMdlGradeLetters> getLetters(HttpServletRequest request,GmoodlePortal portal,int dataBase,Long course) throws Exception{
        List<GmoodleMdlGradeLetters> listLetters = null;
        GMdlGradeLettersBean gradeLetter = new GMdlGradeLettersBean(request);
        gradeLetter.initDtop();
        gradeLetter.getDtop().setCourse(course);
        if(dataBase == 10){
        listLetters = gradeLetter.search(gradeLetter.getDtop());
        if(listLetters == null || listLetters.size() == 0){
         // Locally, the site-level course id is the portal id with the digit 1 appended as text,
         // e.g. portal 5 gives course 51.
         gradeLetter.getDtop().setCourse(Long.valueOf(portal.getId()+""+1));
         listLetters = gradeLetter.search(gradeLetter.getDtop());
         if(listLetters == null || listLetters.size() == 0){
            listLetters = GmoodleUtil.getDefaultLetters();
         }
        }        
        }else if(dataBase == 20){
           Connection con = null;
           Statement stm = null;
      try{
          con = FabricaConexaoSQL.getConexao(portal);
          stm = con.createStatement();
          listLetters = gradeLetter.searchRemote(stm, portal,gradeLetter.getDtop());
        if(listLetters == null || listLetters.size() == 0){
         // Remotely, the fallback uses course id 1 in the portal's own database.
         gradeLetter.getDtop().setCourse(Long.valueOf(1));
         listLetters = gradeLetter.searchRemote(stm, portal,gradeLetter.getDtop());
         if(listLetters == null || listLetters.size() == 0){
            listLetters = GmoodleUtil.getDefaultLetters();
         }
        }     
        }catch (Exception e) {
            e.printStackTrace();      
        }finally{            
            if(stm != null){stm.close();}
            if(con != null){con.close();}
        }
        }
        return listLetters;
    }   
    
    
    /**
     * Returns true as soon as one item belonging to the given course has a display code that
     * includes a letter: 3, 13, 23, 31 or 32. Items with a null display, including those left to
     * the portal default, never count. A null list or course gives false.
     */
    public static boolean checkConfigDisplayLetters(List<GmoodleMdlGradeItems> items, Long course){
        boolean r = false;
        if(items == null){return false;}
        if(course == null){return false;}
        for (int i = 0; i < items.size(); i++) {
            GmoodleMdlGradeItems item = items.get(i);
            //SE PARA ALGUMA ITEM ESTIVER COM CONFIG DE LETTER
            if(item != null && item.getCourse() != null && item.getCourse().getId() != null && item.getCourse().getId().longValue() == course.longValue() && item.getDisplay() != null){
            int display = item.getDisplay();
            if(display == 3 || display == 32 || display == 31 || display == 23 || display ==13 ){ // para verificar se as notas das atividadas podem ser apresentadas em letter q display pode exigir   
            return true;
            }
            }
            
        }
        
        return r;
        
    }
    
        /**
         * Applies the same letter-code test as the list overload to a single item, without any
         * course check.
         */
        public static boolean checkConfigDisplayLetters(GmoodleMdlGradeItems item){
        boolean r = false;
        if(item == null){return false;}     
        if(item.getDisplay() != null){
            int display = item.getDisplay();
            if(display == 3 || display == 32 || display == 31 || display == 23 || display ==13 ){ // para verificar se as notas das atividadas podem ser apresentadas em letter q display pode exigir   

             return true;
            }            
            } 
        return r;
        
    }

    /**
     * Searches the local source (10) for the grade item of type "course" in this course. Only
     * exactly one match yields its grademax; zero or several matches give null.
     */
    public static Double getMaxGradeCourse(Long course) throws Exception{
    MdlGradeItemsBean mdlGradeItems = new MdlGradeItemsBean(0);
    mdlGradeItems.setRequest(HttpRequest.getRequest());
    mdlGradeItems.setDtop(new GmoodleMdlGradeItemsDTOP());
    mdlGradeItems.getDtop().setCourse(course);
    mdlGradeItems.getDtop().setItemtype("course");   
    mdlGradeItems.setDataBase(10);
    mdlGradeItems.setPesquisarInstancia(true);
    mdlGradeItems.pesquisar();
    if(mdlGradeItems.getList() != null && mdlGradeItems.getList().size() == 1){
        mdlGradeItems.setDto(mdlGradeItems.getList().get(0));
        return mdlGradeItems.getDto().getGrademax();
    } 
    return null;
    }
    
    /**
     * Runs the same single-match course-item search as getMaxGradeCourse but returns the item
     * itself, or null.
     */
    public static GmoodleMdlGradeItems getItemByCourse(Long course) throws Exception{
    MdlGradeItemsBean mdlGradeItems = new MdlGradeItemsBean(0);
    mdlGradeItems.setRequest(HttpRequest.getRequest());
    mdlGradeItems.setDtop(new GmoodleMdlGradeItemsDTOP());
    mdlGradeItems.getDtop().setCourse(course);
    mdlGradeItems.getDtop().setItemtype("course");   
    mdlGradeItems.setDataBase(10);
    mdlGradeItems.setPesquisarInstancia(true);
    mdlGradeItems.pesquisar();
    if(mdlGradeItems.getList() != null && mdlGradeItems.getList().size() == 1){
        mdlGradeItems.setDto(mdlGradeItems.getList().get(0));
        return mdlGradeItems.getDto();
    } 
    return null;
    } 
    
    public static boolean existItemByCourse(Long course) throws Exception{
    MdlGradeItemsBean mdlGradeItems = new MdlGradeItemsBean(0);
    mdlGradeItems.setRequest(HttpRequest.getRequest());
     mdlGradeItems.setDtop(new GmoodleMdlGradeItemsDTOP());
    mdlGradeItems.getDtop().setCourse(course);
    mdlGradeItems.getDtop().setItemtype("course");  
    mdlGradeItems.setDataBase(10);
    mdlGradeItems.setPesquisarInstancia(true);
    // Counts the course-type items instead of loading them; a null or zero count means none
    // exists.
    Long r = mdlGradeItems.searchCount(mdlGradeItems.getDtop());
    if(r== null){return false;}
    if(r == 0){return false;}   
    return true;
    }
    
    /**
     * Runs the mention search with a freshly initialised filter and returns whatever list the bean
     * holds afterwards.
     */
    public static List<GmoodleMencao> getMention() throws Exception{
          MencaoBean mencao = new MencaoBean(0);
          mencao.refreshRequest();
          mencao.initDtop();
          mencao.pesquisar();
          return mencao.getList();
    }
    
    /**
     * Operator codes select the bundle key: 1 equal, 2 greater, 3 greater-or-equal, 4 less, 5
     * less-or-equal, 6 different and 7 between. Code 7 needs both values. A null operator, locale
     * or first value gives an empty string, and so does an unknown code. Numbers are formatted
     * through JSFFormat for the request.
     */
    public static String getTextFilterGrade(HttpServletRequest request,Locale locale,Integer operator,Double valueX, Double valueY){
        String txt ="";
        if(operator == null){return "";}
        if(locale != null && valueX != null){
            JSFFormat format = new JSFFormat(request);
            if(operator == 7){
                if(valueY == null){return "";}
                Object[] param = new Object[2]; 
                param[0] =format.getNumeroDouble(valueX);
                param[1] =format.getNumeroDouble(valueY);
                txt = Menssages.getString(locale,"net.torrerex.educ.gmoodle.jsf.resources.Bundle", "alunosNotaEntre",param); 
            }else{
                Object[] param = new Object[1]; 
                param[0] =format.getNumeroDouble(valueX);
                if(operator == 3){
                  txt = Menssages.getString(locale, "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "alunosNotaMaiorIgual",param);   
                }else if(operator == 5){
                   txt = Menssages.getString(locale,"net.torrerex.educ.gmoodle.jsf.resources.Bundle", "alunosNotaMenorIgual",param);  
                }else if(operator == 4){
                  txt = Menssages.getString(locale,"net.torrerex.educ.gmoodle.jsf.resources.Bundle", "alunosNotaMenor",param);  
                }else if(operator == 1){
                  txt = Menssages.getString(locale,"net.torrerex.educ.gmoodle.jsf.resources.Bundle", "alunosNotaIgual",param);  
                 }else if(operator == 6){
                  txt = Menssages.getString(locale,"net.torrerex.educ.gmoodle.jsf.resources.Bundle", "alunosNotaDeferente",param);    
                 }else if(operator == 2){
                  txt = Menssages.getString(locale,"net.torrerex.educ.gmoodle.jsf.resources.Bundle", "alunosNotaMaior",param);                   
                } 
            }            
        }
        return txt;
    }
    
     /**
      * Builds the same captions as the request-based overload, but formats the numbers with a
      * plain NumberFormat for the locale, capped at two decimals, so no request is needed.
      */
     public static String getTextFilterGrade(Locale locale,Integer operator,Double valueX, Double valueY){
        String txt ="";
        if(operator == null){return "";}
        if(locale != null && valueX != null){
            NumberFormat nf = NumberFormat.getInstance(locale);
            nf.setMaximumFractionDigits(2);
            if(operator == 7){
                if(valueY == null){return "";}
                Object[] param = new Object[2]; 
                param[0] =nf.format(valueX);
                param[1] =nf.format(valueY);
                txt = Menssages.getString(locale,"net.torrerex.educ.gmoodle.jsf.resources.Bundle", "alunosNotaEntre",param); 
            }else{
                Object[] param = new Object[1]; 
                param[0] =nf.format(valueX);
                if(operator == 3){
                  txt = Menssages.getString(locale, "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "alunosNotaMaiorIgual",param);   
                }else if(operator == 5){
                   txt = Menssages.getString(locale,"net.torrerex.educ.gmoodle.jsf.resources.Bundle", "alunosNotaMenorIgual",param);  
                }else if(operator == 4){
                  txt = Menssages.getString(locale,"net.torrerex.educ.gmoodle.jsf.resources.Bundle", "alunosNotaMenor",param);  
                }else if(operator == 1){
                  txt = Menssages.getString(locale,"net.torrerex.educ.gmoodle.jsf.resources.Bundle", "alunosNotaIgual",param);  
                 }else if(operator == 6){
                  txt = Menssages.getString(locale,"net.torrerex.educ.gmoodle.jsf.resources.Bundle", "alunosNotaDeferente",param);    
                 }else if(operator == 2){
                  txt = Menssages.getString(locale,"net.torrerex.educ.gmoodle.jsf.resources.Bundle", "alunosNotaMaior",param);                   
                } 
            }            
        }
        return txt;
    }    
         
    /**
     * Reorders a course's grade items. The output holds the course's top-level categories in input
     * order, each followed by its members, with any activities placed directly in the course in
     * between. The course total item is always appended last.
     */
    public static List<GmoodleMdlGradeItems> ordenarAvaliacoesCurso(List<GmoodleMdlGradeItems> list) {
       List<GmoodleMdlGradeItems> listaOrdenada = new ArrayList<>();
       GmoodleMdlGradeItems avaliacaoFinal = null;
       List<GmoodleMdlGradeItems> itemAvalicaoCursocategoriaAvaliacao = new ArrayList<>();
       for (int i = 0; i < list.size(); i++) {
        GmoodleMdlGradeItems o = list.get(i);
        // Only the first "course" item is used; its iteminstance is treated as the id of the
        // course's top category.
        if(o != null && o.getItemtype() != null && o.getItemtype().equals("course")) {
            avaliacaoFinal = o;
            break;
        }
        }
       for (int i = 0; i < list.size(); i++) {
        GmoodleMdlGradeItems o = list.get(i);
        // The collected list keeps input order and holds every category item plus each "mod" item
        // whose categoryid equals the course item's iteminstance. A mod is not collected when no
        // course item was found.
        if(o != null && o.getItemtype() != null && o.getItemtype().equals("category")){
            itemAvalicaoCursocategoriaAvaliacao.add(o);
            }else if(o != null && o.getItemtype() != null && o.getItemtype().equals("mod") 
                    && o.getCategoryid() != null  && avaliacaoFinal != null && avaliacaoFinal.getIteminstance() != null){
                    if(o.getCategoryid() != null  && avaliacaoFinal != null && avaliacaoFinal.getIteminstance() != null && o.getCategoryid().longValue() == avaliacaoFinal.getIteminstance().longValue()){
            itemAvalicaoCursocategoriaAvaliacao.add(o);
                    }
            }      
        }
       for (int j = 0; j < itemAvalicaoCursocategoriaAvaliacao.size(); j++) {
            GmoodleMdlGradeItems oi = itemAvalicaoCursocategoriaAvaliacao.get(j);
           if(oi.getItemtype().equals("category")){
               listaOrdenada.add(oi);
               // Each category is followed by every input item whose categoryid equals that
               // category's iteminstance, in input order. This can include nested category items.
               for (int i = 0; i < list.size(); i++) {
                GmoodleMdlGradeItems o = list.get(i);
                if(o != null && o.getCategoryid() != null && oi != null && oi.getIteminstance() != null){
                    if(o.getCategoryid().longValue() == oi.getIteminstance().longValue()){
                        listaOrdenada.add(o);
                    }
                }               
                }
                
           }else{
               listaOrdenada.add(oi);               
           }          
        } 
       // The course item is appended even when none was found, in which case the last element is
       // null.
       listaOrdenada.add(avaliacaoFinal); 
       return listaOrdenada;
    }
}
