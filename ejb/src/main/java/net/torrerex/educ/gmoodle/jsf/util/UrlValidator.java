/*
 * Validates a JSF input as a URL using Param.isUrl. On failure it throws a ValidatorException
 * carrying the bundle message "urlInvalido", which JSF shows against the component.
 */
package net.torrerex.educ.gmoodle.jsf.util;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

import net.torrerex.jsf.util.Menssages;
import net.torrerex.util.Param;

public class UrlValidator implements Validator {

	public void validate(FacesContext facesContext, UIComponent component,
			Object object) throws ValidatorException {
		
		// The cast throws ClassCastException if the component's value is not a String.
		String url = (String) object;
		
		if(!Param.isUrl(url)){
			FacesMessage message = new FacesMessage();
			message.setSummary(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "urlInvalido"));
			throw new ValidatorException(message);
		}
		
	}
	
}
