/*
 * Supplies JSF output converters that render java.util.Date values as day/month/year text, with or
 * without a time of day. It also holds two constants used by the configuration beans: the default
 * message bundle name and the module key passed to every configuration find and create call.
 */
package net.torrerex.sistema.jsf;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

public class ApplicationBean {

    public static final String resourceBundlePadrao = "net.torrerex.sistema.jsf.resources.Bundle";

    /**
     * Every find and create call in ConfGeralBean, ConfLayoutBean, ConfLicencaBean and
     * ConfMailServerBean passes this as its first argument, so all their settings are stored under
     * it.
     */
    public static final long modulo = 100011517;

    private Converter formatData;
    private Converter formatDataHora;

    public ApplicationBean() {

    }

    /**
     * Each call returns a new converter, and each conversion builds its own SimpleDateFormat. A
     * null value renders as null, and converting text back always yields null, so the converter
     * only serves output.
     */
    public Converter getFormatData() {
        return new Converter() {

            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {

                Date v = (Date) o;
                if (v == null) {
                    return null;
                }

                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                return df.format(v);

            }

            public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String string) {
                return null;
            }

        };

    }

    /**
     * Works the same way as getFormatData but adds the time of day. For example, 5 March 2020 at
     * 14:07:09 renders as 05/03/2020 14:07:09.
     */
    public Converter getFormatDataHora() {
        return new Converter() {

            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {

                Date v = (Date) o;
                if (v == null) {
                    return null;
                }

                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                return df.format(v);

            }

            public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String string) {
                return null;
            }

        };

    }

}
