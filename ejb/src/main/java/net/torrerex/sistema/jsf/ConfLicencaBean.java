/*
 * Manages the license configuration as text settings under the module key. It builds a Licenca
 * from the stored code, exposes it as dto for display, and saves a new code only after Licenca
 * accepts it. Both constructors call find before initLicenca, and salvar repeats that order, so
 * dto always reflects the freshly loaded code. Three converters format registration entries,
 * domain lists and the license type. The getters for install domain, check date and security code
 * compute fresh values on every read instead of returning their fields.
 */
package net.torrerex.sistema.jsf;

import java.io.Serializable;
import java.util.Date;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.chave.modulo.ChaveModuloDV;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.jsf.util.WebUrl;
import net.torrerex.modulo.jsf.global.GConfTextBean;
import net.torrerex.registro.chave.Licenca;
import net.torrerex.sistema.jsf.global.GConfLicencaBean;
import net.torrerex.util.Param;

import org.ajax4jsf.model.KeepAlive;

@KeepAlive
public class ConfLicencaBean extends GConfLicencaBean implements Serializable {

    private Converter formatDominio, formatTipo, formatQRegistro;
    private String dominioInstall;
    private Date dataCheck;
    private String codigoSeguranca;
    private boolean ativarEdicao;
    private boolean ativarSalvar;
    private Licenca dto;

    public ConfLicencaBean() throws Exception {
        find();
        initLicenca();
    }

    /**
     * Unlike the other configuration beans, this constructor does not pass the request to the
     * parent, and find(request) does not use it.
     */
    public ConfLicencaBean(HttpServletRequest request) throws Exception {
        find(request);
        initLicenca();
    }

    /**
     * Rebuilds dto from the current code with the same fixed second argument that salvar uses,
     * then prints several of its fields to standard error.
     */
    public void initLicenca() {
        dto = new Licenca(getCodigo(), 10001L);

        System.err.println("Nume reg: " + dto.getNumRegistro());
        System.err.println("Codigo Valido: " + dto.isValidadeCodigo());
        System.err.println("Data Quser: " + dto.getQusr());
        System.err.println("Data Quser Edit: " + dto.getQusrEdit());
        System.err.println("Data Venc: " + dto.getDataFim());
    }

    public void ativarButtonAtivarEdit() {
        setAtivarEdicao(true);
    }

    public void desativarButtonAtivarEdit() {
        setAtivarEdicao(false);
        setAtivarSalvar(false);
    }

    public void ativarButtonSalvar() {
        setAtivarSalvar(true);
    }

    public void desativarButtonAtivarSalavar() {
        setAtivarSalvar(false);
    }

    /**
     * Builds a Licenca from the entered code. An invalid code queues the msgCodigoInvalido error
     * on confLicenca:codigo and nothing is stored. A valid code is stored, reloaded and turned
     * into a new dto. Both paths return null, which keeps JSF on the current view.
     */
    public String salvar() throws Exception {
        Licenca licenca = new Licenca(getCodigo(), 10001L);
        if (!licenca.isValidadeCodigo()) {
            Menssages mensagem = new Menssages();
            mensagem.setBundleName(ApplicationBean.resourceBundlePadrao);
            mensagem.add(FacesMessage.SEVERITY_ERROR, "confLicenca:codigo", "msgCodigoInvalido");
            return null;
        }

        GConfTextBean gconf = new GConfTextBean();
        gconf.create(ApplicationBean.modulo, null, null, getConf());
        find();
        setAtivarSalvar(false);
        initLicenca();

        return null;
    }

    public void find() throws Exception {
        GConfTextBean gconf = new GConfTextBean();
        setConf(gconf.find(ApplicationBean.modulo, null, null));
    }

    public void find(HttpServletRequest request) throws Exception {
        GConfTextBean gconf = new GConfTextBean();
        setConf(gconf.find(ApplicationBean.modulo, null, null));
    }

    public void itemChanged() {
        setAtivarSalvar(true);
    }

    //Metodos gets e sets
    public boolean isAtivarEdicao() {
        return ativarEdicao;
    }

    public void setAtivarEdicao(boolean ativarEdicao) {
        this.ativarEdicao = ativarEdicao;
    }

    /**
     * Splits a prefix/number entry on the slash and shows the number followed by a label. For
     * example, "10032/5" gives "5 Portal", while any other prefix gives "5 " with a trailing
     * space. Null shows "---", and text containing a semicolon, or with a part that Param.temValor
     * rejects, renders as null.
     */
    public Converter getFormatQRegistro() {
        return new Converter() {

            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {

                String v = (String) o;

                if (v == null) {
                    return "---";
                }

                if (v.indexOf(";") >= 0) {
                    return null;
                }

                String s[] = v.split("/");
                String nomeChave = "";

                if (!Param.temValor(s[0]) || !Param.temValor(s[1])) {
                    return null;
                }

                if (s[0].equals("10032")) {
                    nomeChave = "Portal";
                }

                return s[1] + " " + nomeChave;

            }

            public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String string) {
                return null;
            }

        };
    }

    /**
     * A semicolon-separated list is shown one entry per line. For example, "a.com;b.com" becomes
     * "a.com<br />b.com<br />", and a value that Param.temValor rejects shows "---".
     */
    public Converter getFormatDominio() {
        return new Converter() {

            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {

                String v = (String) o;

                System.err.println("Dominio: " + v);

                if (!Param.temValor(v)) {
                    return "---";
                }

                if (v.indexOf(";") >= 0) {
                    String[] s = v.split(";");
                    StringBuffer b = new StringBuffer();
                    for (int i = 0; i < s.length; i++) {
                        b.append(s[i] + "<br />");
                    }
                    return b.toString();
                }

                return v;

            }

            public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String string) {
                return null;
            }

        };

    }

    /**
     * Maps 10 and 20 to the "livre" and "comercial" texts of the default bundle. Null or any other
     * number renders as null.
     */
    public Converter getFormatTipo() {
        return new Converter() {

            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {

                Integer v = (Integer) o;

                if (v == null) {
                    return null;
                } else if (v == 10) {
                    return Menssages.getString(ApplicationBean.resourceBundlePadrao, "livre");
                } else if (v == 20) {
                    return Menssages.getString(ApplicationBean.resourceBundlePadrao, "comercial");
                }

                return null;
            }

            public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String string) {
                return null;
            }

        };
    }

    public boolean isAtivarSalvar() {
        return ativarSalvar;
    }

    public void setAtivarSalvar(boolean ativarSalvar) {
        this.ativarSalvar = ativarSalvar;
    }

    public Licenca getDto() {
        return dto;
    }

    public void setDto(Licenca dto) {
        this.dto = dto;
    }

    /**
     * Does not read the stored field; it derives the base URL with prefix from the current HTTP
     * request on each call.
     */
    public String getDominioInstall() {
        return WebUrl.getUrlBaseWithPrefix(HttpRequest.getRequest());        
    }

    public void setDominioInstall(String dominioInstall) {
        this.dominioInstall = dominioInstall;
    }

    /**
     * Always returns the current time; setDataCheck has no effect on it.
     */
    public Date getDataCheck() {
        return new Date();

    }

    public void setDataCheck(Date dataCheck) {
        this.dataCheck = dataCheck;
    }

    /**
     * Joins three parts: the ChaveModuloDV value of the registration number, the current time in
     * milliseconds, and the ChaveModuloDV value of a second reading of the time. The two readings
     * may differ by a millisecond. It relies on dto, which both constructors set through
     * initLicenca.
     */
    public String getCodigoSeguranca() {
        return new ChaveModuloDV(dto.getNumRegistro()).getValor() + "" + new Date().getTime() + "" + new ChaveModuloDV((new Date()).getTime()).getValor();
    }

    public void setCodigoSeguranca(String codigoSeguranca) {
        this.codigoSeguranca = codigoSeguranca;
    }

}
