/*
 * Supplies shared view data for the usuario screens: select lists for person type and Brazilian
 * states, built once in the constructor, and two converters used only for output.
 * getFormatDataHora renders a Date as "dd/MM/yyyy HH:mm:ss". getFormatChaveNumeroId renders a Long
 * id through ChaveModulo with the modulo constant, showing either the raw number or its sequence
 * number. Both converters return null from getAsObject, so submitted text is never turned back
 * into a value. Each call to a converter getter returns a new anonymous instance.
 */
package net.torrerex.usuario.jsf;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.model.SelectItem;

import net.torrerex.chave.modulo.ChaveModulo;

public class ApplicationBean {

    public static final String resourceBundlePadrao="net.torrerex.usuario.jsf.resources.Bundle";
    /**
     * Narrowed to int when the ChaveModulo is built; 10001146 fits in an int, so the narrowing
     * keeps its value.
     */
    public static final long modulo = 10001146l;

    private SelectItem[] pessoaItem;
    private SelectItem[] tempEstadoItem;

    private Converter formatDataHora;
    private Converter formatChaveNumeroId;
    

    public ApplicationBean() {
        initPessoaItem();
        initTempEstadoItem();
    }

    public void initPessoaItem() {
        // The integers 1 and 2 are the values submitted for the two person types, and the strings
        // are the labels shown.
        SelectItem item[] = new SelectItem[2];
        item[0] = new SelectItem(1, "Pessoa Física");
        item[1] = new SelectItem(2, "Pessoa Jurídica");
        this.pessoaItem = item;
    }


        public void initTempEstadoItem(){
            // The array holds exactly the 27 entries filled below; the two-letter abbreviation is
            // the submitted value and the full name is the label.
            SelectItem item[] = new SelectItem[27];
            item[0] = new SelectItem("AC", "Acre");
            item[1] = new SelectItem("AL", "Alagoas");
            item[2] = new SelectItem("AP", "Amapá");
            item[3] = new SelectItem("AM", "Amazônas");
            item[4] = new SelectItem("BA", "Bahia");
            item[5] = new SelectItem("CE", "Ceará");
            item[6] = new SelectItem("DF", "Distrito Federal");
            item[7] = new SelectItem("ES", "Espírito Santo");
            item[8] = new SelectItem("GO", "Goiás");
            item[9] = new SelectItem("MA", "Maranhão");
            item[10] = new SelectItem("MT", "Mato Grosso");
            item[11] = new SelectItem("MS", "Mato Grosso do Sul");
            item[12] = new SelectItem("MG", "Minas Gerais");
            item[13] = new SelectItem("PA", "Pará");
            item[14] = new SelectItem("PB", "Paraíba");
            item[15] = new SelectItem("PR", "Paraná");
            item[16] = new SelectItem("PE", "Pernambuco");
            item[17] = new SelectItem("PI", "Piauí");
            item[18] = new SelectItem("RJ", "Rio de Janeiro");
            item[19] = new SelectItem("RN", "Rio Grande do Norte");
            item[20] = new SelectItem("RS", "Rio Grande do Sul");
            item[21] = new SelectItem("RO", "Rondônia");
            item[22] = new SelectItem("RR", "Roraima");
            item[23] = new SelectItem("SC", "Santa Catarina");
            item[24] = new SelectItem("SP", "São Paulo");
            item[25] = new SelectItem("SE", "Sergipe");
            item[26] = new SelectItem("TO", "Tocantins");
            tempEstadoItem = item;
        }

    public Converter getFormatDataHora() {
        return new Converter() {

            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object valor) {
                Date data = (Date) valor;
                // A null value renders as null, with no text produced.
                if (data == null)
                    return null;
                // A new formatter is created on every call because SimpleDateFormat instances are
                // not thread-safe; the pattern gives day, month and four-digit year, then 24-hour
                // time with seconds.
                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                return df.format(data);
            }

            public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
                // Always null, so this converter cannot parse input and suits output components
                // only.
                return null;
            }
        };
    }



    public Converter getFormatChaveNumeroId() {
        return new Converter() {

            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object valor) {
                // The bound value must be a Long or null; any other type raises
                // ClassCastException.
                Long numero = (Long) valor;
                if (numero == null)
                    return null;

                ChaveModulo chave = new ChaveModulo(new Long(ApplicationBean.modulo).intValue(), numero);
                // When ChaveModulo reports the id as invalid for this module, the number is shown
                // unchanged; otherwise the value from getNumeroSequencia is shown.
                if (!chave.isValido())
                    return numero.toString();
                else
                    return ChaveModulo.getNumeroSequencia(numero).toString();
            }

            public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
                return null;
            }
        };
    }





    public SelectItem[] getPessoaItem() {
        return pessoaItem;
    }

    public void setPessoaItem(SelectItem[] pessoaItem) {
        this.pessoaItem = pessoaItem;
    }

    public SelectItem[] getTempEstadoItem() {
        return tempEstadoItem;
    }

    public void setTempEstadoItem(SelectItem[] tempEstadoItem) {
        this.tempEstadoItem = tempEstadoItem;
    }

}
