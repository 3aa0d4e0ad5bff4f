/*
 * Builds short display strings for the JSF pages. These are "x <de> y (p%)" ratios, a
 * per-participant average, text with HTML tags removed and a slash-joined category path. The
 * connective word comes from the Bundle resource under key "de", and numbers follow
 * Menssages.getLocale(). Every method is static and independent, and most return null when an
 * input is missing or zero.
 */
package net.torrerex.educ.gmoodle.jsf.util;

import java.text.NumberFormat;

import net.torrerex.jsf.util.Menssages;
import net.torrerex.util.Param;

public class Format {
    
    public static String numeroParticipante(Long participanteComAcesso, Long participante){
          
          NumberFormat nf = NumberFormat.getInstance(Menssages.getLocale());
          String de = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "de"); 
          String txt = null;
          if(participanteComAcesso != null && participante != null){
              
            if(participanteComAcesso == 0 || participante == 0){return null;}
            // Long arithmetic runs before the double conversion and truncates, so 1 of 3 gives
            // 100/3 = 33 and the text "1 <de> 3 (33%)".
            double percentagem = ((participanteComAcesso*100)/participante);
            txt = participanteComAcesso+" "+de+" "+participante +" ("+nf.format(percentagem)+"%)" ;
            
        }  else  if(participanteComAcesso == null && participante != null){ 
            nf.format(participante);
            
        }
        return txt;
    }    
    
      public static String percentXofY(Long x, Long y){
          
          NumberFormat nf = NumberFormat.getInstance(Menssages.getLocale());
          String de = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "de"); 
          String txt = null;
          if(x != null && y != null){
              
            // Zero in either operand yields null rather than a 0% text, which also keeps the
            // division below off a zero divisor.
            if(x == 0 || y == 0){return null;}
            double percentagem = ((x*100)/y);
            txt = x+" "+de+" "+y +" ("+nf.format(percentagem)+"%)" ;
            
        } else if(x == null && y != null){
            // A missing side is shown as "---", e.g. x null and y 40 give " --- <de> 40".
            txt = " --- "+de+" "+y;
            
        }else if(x != null && y == null){
            txt = x+" "+de+" ---";
            
        }
        return txt;
    } 
      
    public static String mediaAcesso(Long participanteComAcesso, Long nacesso){
          String txt = null;
          if(participanteComAcesso != null && nacesso != null){
              
            if(participanteComAcesso == 0 || nacesso == 0){return null;}
            // Long division truncates, so 10 accesses over 3 participants gives 3.
            Long media = nacesso/participanteComAcesso;
            NumberFormat nf = NumberFormat.getInstance(Menssages.getLocale());
            txt = nf.format(media);     
        }
        return txt;
      } 
      
      public static String limparHtmlTag(String htmlTxt){
          String txt = null;
          if(htmlTxt != null){              
          // The non-greedy match removes each span from a '<' to the nearest '>', so "<b>Hi</b>"
          // becomes "Hi".
          txt = htmlTxt.replaceAll("\\<.*?\\>", "");
        }
        return txt;   
    } 

    public static String courseCategoryTreeName(String name, String ancestors){
          String v = "";
          // When Param.temValor accepts ancestors, the name is appended after a slash, e.g. "Math"
          // under "Science" gives "Science/Math"; otherwise the name stands alone.
          if(Param.temValor(ancestors)){
              v = ancestors+"/"+name;
          }else{
              v = name;
          }
          return v;
    }    
}
