/*
 * Looks up texts in resource bundles for the current user's locale and turns them into
 * FacesMessages. The locale comes first from the Sessao in the HTTP session, then from the view,
 * then from a fixed pt_BR default. Every lookup without an explicit locale goes through getLocale.
 * An instance adds only the bundle name used by add; the lookup helpers are static.
 */
package net.torrerex.jsf.util;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

import net.torrerex.sistema.sessao.Sessao;

/**
 * Texts of the resource bundles and FacesMessages built from them. Keys missing from a bundle come
 * back as ???key???.
 */
public class Menssages implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * When this is null, add shows the key itself as the message text instead of looking it up.
	 */
	private String bundleName;

	public void add(FacesMessage.Severity severidade, String clientId, String chave) {
		add(severidade, clientId, chave, null);
	}

	/**
	 * Does nothing outside a JSF request, and uses the same text for both the summary and the
	 * detail of the message.
	 */
	public void add(FacesMessage.Severity severidade, String clientId, String chave, Object[] param) {
		FacesContext fc = FacesContext.getCurrentInstance();
		if (fc == null) {
			return;
		}
		String texto = bundleName != null ? getString(getLocale(), bundleName, chave, param) : chave;
		fc.addMessage(clientId, new FacesMessage(severidade, texto, texto));
	}

	// Locale of the logged-in user (Sessao), else of the current view, else pt_BR.
	public static Locale getLocale() {
		FacesContext fc = FacesContext.getCurrentInstance();
		if (fc != null) {
			HttpSession session = (HttpSession) fc.getExternalContext().getSession(false);
			if (session != null) {
				Object sessao = session.getAttribute("_TORREREX_SESSAO");
				if (sessao instanceof Sessao && ((Sessao) sessao).getLocal() != null) {
					return ((Sessao) sessao).getLocal();
				}
			}
			if (fc.getViewRoot() != null && fc.getViewRoot().getLocale() != null) {
				return fc.getViewRoot().getLocale();
			}
		}
		return new Locale("pt", "BR");
	}

	public static String getString(String bundle, String chave) {
		return getString(getLocale(), bundle, chave, null);
	}

	public static String getString(String bundle, String chave, Object[] param) {
		return getString(getLocale(), bundle, chave, param);
	}

	public static String getString(Locale locale, String bundle, String chave) {
		return getString(locale, bundle, chave, null);
	}

	/**
	 * Parameters are applied only when given, so a text used without them comes back exactly as in
	 * the bundle, with quotes and braces untouched. With parameters, MessageFormat rules apply:
	 * "Total: {0}" with {5} gives "Total: 5".
	 */
	public static String getString(Locale locale, String bundle, String chave, Object[] param) {
		if (locale == null) {
			locale = getLocale();
		}
		String texto;
		try {
			texto = getBundle(bundle, locale).getString(chave);
		} catch (MissingResourceException e) {
			// A missing key or bundle gives a visible marker instead of an exception; for example,
			// key titulo gives ???titulo???.
			return "???" + chave + "???";
		}
		if (param != null && param.length > 0) {
			texto = new MessageFormat(texto, locale).format(param);
		}
		return texto;
	}

	private static ResourceBundle getBundle(String bundle, Locale locale) {
		// The context class loader is tried first. If it finds no bundle, this class's own loader
		// is tried, and a MissingResourceException from that second try goes up to getString.
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		if (cl != null) {
			try {
				return ResourceBundle.getBundle(bundle, locale, cl);
			} catch (MissingResourceException e) {
				// tries the loader of this class below
			}
		}
		return ResourceBundle.getBundle(bundle, locale, Menssages.class.getClassLoader());
	}

	public void setBundleName(String bundleName) {
		this.bundleName = bundleName;
	}
}
