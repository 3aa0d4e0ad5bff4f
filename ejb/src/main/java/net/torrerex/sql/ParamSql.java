/*
 * Static helpers that turn Java values into SQL literal text meant to be concatenated into
 * statements. Texto yields a trimmed, single-quoted string, or NULL when Param.temValor rejects
 * the value. The Numero overloads turn zero into NULL and print any other number as is. The Data
 * overloads build yyyyMMdd or yyyyMMddHHmmss digits from a default GregorianCalendar, and with
 * tipo 2 they pass the result through Texto so it comes back quoted. No state is kept between
 * calls.
 */
package net.torrerex.sql;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import net.torrerex.util.Param;

public class ParamSql {

    /**
     * The empty case returns " NULL " padded with spaces. Otherwise the value is trimmed before
     * quoting, so leading and trailing blanks never reach the SQL.
     */
    public static String Texto(String valor){
        if(!Param.temValor(valor)){
            return " NULL ";
        }else{
            valor = valor.trim();
            // Single quotes are swapped for backticks, which changes the stored text rather than
            // escaping it, so O'Neil becomes 'O`Neil'.
            valor = valor.replace(('\''), '`');
            // Backslashes are doubled, so a\b is emitted as 'a\\b'.
            valor = valor.replace("\\", "\\\\");
            valor = "'"+valor+"'";

        }


        return valor;
    }

    public static String Numero(int valor){

        // Zero counts as absent, so Numero(0) gives NULL and a real zero can't be written through
        // these overloads. The unpadded "NULL" differs from the " NULL " that Texto returns.
        if(valor==0){
            return "NULL";
        }else{
            return valor+"";
        }

    }



    public static String Numero(long valor){
        if(valor==0){
            return "NULL";
        }else{
            return valor+"";
        }
    }

    /**
     * Both 0.0 and -0.0 compare equal to 0 and give NULL. Other values print through
     * Double.toString, so 1.5 gives "1.5" and 1e10 gives "1.0E10".
     */
    public static String Numero(double valor){
        if(valor==0){
            return "NULL";
        }else{
            return valor+"";
        }
    }

    public static String Numero(float valor){
        if(valor==0){
            return "NULL";
        }else{
            return valor+"";
        }
    }

    /**
     * A null date returns Java null, not the text NULL. For 7 March 2012 the result is "20120307".
     */
    public static String Data(Date data){
        String dsql=null,dia="",mes="",ano="";

        if(data!=null){
            Calendar calData = new GregorianCalendar();
            calData.setTime(data);
            if (data!=null){

                dia = (new Integer(calData.get(Calendar.DAY_OF_MONTH))).toString();
                // Calendar.MONTH counts from zero, so March is 2 and the +1 makes it 3, printed as
                // "03".
                mes = (new Integer(calData.get(Calendar.MONTH) + 1)).toString();
                ano = (new Integer(calData.get(Calendar.YEAR))).toString();

                if (dia.length()==1) dia = "0"+dia;
	
			/*
			se o mês tem valor menor que 10 (ex: 7), adicionar zero na frente (ex: 07)
			*/
                if (mes.length()==1) mes = "0"+mes;

			/*
			ano com 2 digitos (ex: 12) recebe "00" na frente
			*/
                if (ano.length()==2) ano = "00"+ano;

                dsql= ano+mes+dia;

            }
        }

        return dsql;
    }



    /**
     * Builds the same yyyyMMdd digits. Only tipo 2 wraps them through Texto, so 7 March 2012 gives
     * '20120307'. Any other tipo returns the bare digits.
     */
    public static String Data(Date data,int tipo){
        String dsql=null,dia="",mes="",ano="";
        if(data!=null){
            Calendar calData = new GregorianCalendar();
            calData.setTime(data);
            if (data!=null){

                dia = (new Integer(calData.get(Calendar.DAY_OF_MONTH))).toString();
                mes = (new Integer(calData.get(Calendar.MONTH) + 1)).toString();
                ano = (new Integer(calData.get(Calendar.YEAR))).toString();

                if (dia.length()==1) dia = "0"+dia;

                if (mes.length()==1) mes = "0"+mes;

                if (ano.length()==2) ano = "00"+ano;

                dsql= ano+mes+dia;



            }
        }

        if(tipo==2) {dsql=Texto(dsql);}

        return dsql;

    }


    /**
     * With horario true, the time is appended as 24-hour HHmmss, so 2012-03-07 09:05:03 gives
     * "20120307090503". With false, only "20120307" is returned.
     */
    public static String Data(Date data,boolean horario){
        String dsql=null;
        String sec="",min="",hora="",dia="",mes="",ano="";
        if(data!=null){
            Calendar calData = new GregorianCalendar();
            calData.setTime(data);
            if (data!=null){

                sec = (new Integer(calData.get(Calendar.SECOND))).toString();
                min = (new Integer(calData.get(Calendar.MINUTE))).toString();
                hora = (new Integer(calData.get(Calendar.HOUR_OF_DAY))).toString();
                dia = (new Integer(calData.get(Calendar.DAY_OF_MONTH))).toString();
                mes = (new Integer(calData.get(Calendar.MONTH) + 1)).toString();
                ano = (new Integer(calData.get(Calendar.YEAR))).toString();

                if (sec.length()==1) sec = "0"+sec;
                if (min.length()==1) min = "0"+min;
                if (hora.length()==1) hora = "0"+hora;
                if (dia.length()==1) dia = "0"+dia;
                if (mes.length()==1) mes = "0"+mes;
                if (ano.length()==2) ano = "00"+ano;

                if(horario==true){
                    dsql= ano+mes+dia+hora+min+sec;
                }else{
                    dsql= ano+mes+dia;
                }

            }
        }

        return dsql;

    }



    /**
     * Combines both options: horario picks date-only or date-time digits, then tipo 2 quotes the
     * result through Texto.
     */
    public static String Data(Date data,int tipo,boolean horario){
        String dsql=null;
        String sec="",min="",hora="",dia="",mes="",ano="";
        if(data!=null){
            Calendar calData = new GregorianCalendar();
            calData.setTime(data);
            if (data!=null){

                sec = (new Integer(calData.get(Calendar.SECOND))).toString();
                min = (new Integer(calData.get(Calendar.MINUTE))).toString();
                hora = (new Integer(calData.get(Calendar.HOUR_OF_DAY))).toString();
                dia = (new Integer(calData.get(Calendar.DAY_OF_MONTH))).toString();
                mes = (new Integer(calData.get(Calendar.MONTH) + 1)).toString();
                ano = (new Integer(calData.get(Calendar.YEAR))).toString();

                if (sec.length()==1) sec = "0"+sec;
                if (min.length()==1) min = "0"+min;
                if (hora.length()==1) hora = "0"+hora;
                if (dia.length()==1) dia = "0"+dia;
                if (mes.length()==1) mes = "0"+mes;
                if (ano.length()==2) ano = "00"+ano;

                if(horario==true){
                    dsql= ano+mes+dia+hora+min+sec;
                }else{
                    dsql= ano+mes+dia;
                }

            }
        }

        if(tipo==2) {dsql=Texto(dsql);}


        return dsql;

    }

    /**
     * Unlike Texto, this keeps the text: it does not trim, and it escapes quotes by doubling them
     * instead of swapping them. O'Neil becomes 'O''Neil'. Backslashes are doubled first.
     */
    public static String TextoEntreAspasSimples(String valor){
        valor = Param.getVazio(valor);
        valor = valor.replace("\\", "\\\\");
        valor = valor.replace("'", "''");
        valor = "'"+valor+"'";
        return  valor;
    }


}
