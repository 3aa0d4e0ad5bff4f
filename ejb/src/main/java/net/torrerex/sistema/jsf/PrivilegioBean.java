/*
 * Reads the privilege list and license restriction from the "_TORREREX_SESSAO" attribute, either
 * through HttpRequest or from an explicit HttpServletRequest, and builds an Autorizacao for each
 * screen from them. Each init method creates a fresh Autorizacao, sets its license restriction,
 * assigns the operation codes, hands over the privilege list and calls get() only after all of
 * these are in place. When no session object is found, privilegios stays null and restricaoLicenca
 * stays 0, and the Autorizacao objects are still built with those values.
 */
package net.torrerex.sistema.jsf;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.jsf.HttpRequest;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.sessao.Sessao;

/**
 * Builds one Autorizacao per system screen from the privileges and license restriction held in the
 * "_TORREREX_SESSAO" session attribute.
 */
public class PrivilegioBean {


    private List privilegios;
    private Autorizacao configuracao;
    private Autorizacao logArquivo;
    private Autorizacao logBd;

    private Autorizacao licenca;


    /**
     * Copied from the session and passed on to the configuracao and logArquivo authorizations;
     * stays 0 when the session attribute is missing.
     */
    private int restricaoLicenca;


    public int getRestricaoLicenca() {
        return restricaoLicenca;
    }

    public void setRestricaoLicenca(int restricaoLicenca) {
        this.restricaoLicenca = restricaoLicenca;
    }



    public PrivilegioBean() {
        Sessao sessao = (Sessao) HttpRequest.getSession("_TORREREX_SESSAO");
        if (sessao != null) {
            setPrivilegios(sessao.getPrivilegios());
            this.setRestricaoLicenca(sessao.getRestricaoLicenca());
        }

        // The init calls run even when the session object is null, so the getters never return
        // null for these three authorizations after construction.
        initConfiguracao();
        initLogArquivo();

        initLicenca();

    }

    public PrivilegioBean(HttpServletRequest request) {
        // request.getSession() creates a session if none exists, in which case the attribute
        // lookup returns null and the defaults apply.
        Sessao sessao = (Sessao) request.getSession().getAttribute("_TORREREX_SESSAO");
        if (sessao != null) {
            setPrivilegios(sessao.getPrivilegios());
            this.setRestricaoLicenca(sessao.getRestricaoLicenca());
        }

        initConfiguracao();
        initLogArquivo();

        initLicenca();
    }

    public void initConfiguracao() {
        setConfiguracao(new Autorizacao());
        // Reads the field the constructor has just set, so calling this before the session values
        // are copied would pass 0.
        this.getConfiguracao().setRestricaoLicenca(this.getRestricaoLicenca());


        // The operation codes are opaque strings; this screen sets only edit and search.
        this.getConfiguracao().getOperacao().setEditar("10004.15.2.1.1-41");
        this.getConfiguracao().getOperacao().setPesquisar("10004.15.2.1.2-91");        

        
        this.getConfiguracao().setPrivilegios(this.getPrivilegios());
        // get() comes last so that it sees the restriction, the codes and the privileges already
        // assigned.
        this.getConfiguracao().get();
    }

    public void initLogArquivo() {
        setLogArquivo(new Autorizacao());
        this.getLogArquivo().setRestricaoLicenca(this.getRestricaoLicenca());


        
        this.getLogArquivo().getOperacao().setPesquisar("10004.15.3.1.1-19");



        this.getLogArquivo().setPrivilegios(this.getPrivilegios());
        this.getLogArquivo().get();
    }


    public void initLicenca() {
        setLicenca(new Autorizacao());
        // A fixed restriction of 10 is used here instead of the session value, so this
        // authorization does not follow restricaoLicenca.
        this.getLicenca().setRestricaoLicenca(10);


        this.getLicenca().getOperacao().setEditar("10004.15.1.1-31");
        this.getLicenca().getOperacao().setPesquisar("10004.15.1.2-94");        

        
        this.getLicenca().setPrivilegios(this.getPrivilegios());
        this.getLicenca().get();
    }



    //======================PROPRIEDADES===============
    public List getPrivilegios() {
        return privilegios;
    }

    public void setPrivilegios(List privilegios) {
        this.privilegios = privilegios;
    }

   

    public Autorizacao getConfiguracao() {
        return configuracao;
    }

    public void setConfiguracao(Autorizacao configuracao) {
        this.configuracao = configuracao;
    }

    public Autorizacao getLogArquivo() {
        return logArquivo;
    }

    public void setLogArquivo(Autorizacao logArquivo) {
        this.logArquivo = logArquivo;
    }

    public Autorizacao getLogBd() {
        return logBd;
    }

    public void setLogBd(Autorizacao logBd) {
        this.logBd = logBd;
    }

    public Autorizacao getLicenca() {
        return licenca;
    }

    public void setLicenca(Autorizacao licenca) {
        this.licenca = licenca;
    }
}
