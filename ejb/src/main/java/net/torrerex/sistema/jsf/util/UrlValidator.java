/*
 * A JSF validator that rejects a component value when Param.isUrl returns false. It throws a
 * ValidatorException whose summary is the "urlInvalido" text from the sistema resource bundle.
 */
package net.torrerex.sistema.jsf.util;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

import net.torrerex.jsf.util.Menssages;
import net.torrerex.util.Param;

public class UrlValidator implements Validator{

    public void validate(FacesContext facesContext,
            UIComponent uIComponent, Object object)
            throws ValidatorException {

        // The cast requires a String value; any other type raises ClassCastException.
        String url = (String) object;

        if (!Param.isUrl(url)) {
            FacesMessage message = new FacesMessage();
            // Only the summary is set; the message detail stays empty.
            message.setSummary(Menssages.getString("net.torrerex.sistema.jsf.resources.Bundle", "urlInvalido"));

            throw new ValidatorException(message);
        }
    }


}
