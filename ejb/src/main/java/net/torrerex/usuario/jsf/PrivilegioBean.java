/*
 * Reads the privilege list and license restriction from the "_TORREREX_SESSAO" session attribute
 * and builds Autorizacao objects for the usuario and documento screens. Both constructors copy the
 * session values first and then run initUsuario and initDocumento, so each authorization receives
 * the restriction and privileges already read. Each init method sets five operation codes
 * (register, edit, delete, exclude and search) before handing over the privileges and calling
 * get(). When no session object exists, privilegios stays null and the restriction stays 0.
 */
package net.torrerex.usuario.jsf;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.jsf.HttpRequest;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.sessao.Sessao;

/**
 * Builds the Autorizacao objects for the usuario and documento screens from the "_TORREREX_SESSAO"
 * session attribute.
 */
public class PrivilegioBean {

    private List privilegios;
    private Autorizacao usuario;
    private Autorizacao documento;
    /**
     * Set only from the session; stays 0 when the attribute is missing and is then passed to both
     * authorizations.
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
        // The init calls run even without a session object, so getUsuario and getDocumento are
        // never null after construction.
        initUsuario();        
        initDocumento();
    }

    public PrivilegioBean(HttpServletRequest request) {
        // request.getSession() creates a session if none exists, after which the attribute lookup
        // returns null.
        Sessao sessao = (Sessao) request.getSession().getAttribute("_TORREREX_SESSAO");
        if (sessao != null) {
            setPrivilegios(sessao.getPrivilegios());
            this.setRestricaoLicenca(sessao.getRestricaoLicenca());
        }
        initUsuario();        
        initDocumento();
    }

    public void initUsuario(){
        setUsuario(new Autorizacao());
        // Unlike the fixed value used for the sistema license screen, both authorizations here
        // take the restriction read from the session.
        this.getUsuario().setRestricaoLicenca(this.getRestricaoLicenca());
        this.getUsuario().getOperacao().setCadastrar("10004.2.1.1-13");
        this.getUsuario().getOperacao().setEditar("10004.2.1.2-89");
        this.getUsuario().getOperacao().setApagar("10004.2.1.3-44");
        this.getUsuario().getOperacao().setExcluir("10004.2.1.4-11");
        this.getUsuario().getOperacao().setPesquisar("10004.2.1.5-75");        
        
        this.getUsuario().setPrivilegios(this.getPrivilegios());
        // get() runs only after the codes and privileges are set, so reordering these calls would
        // hand it an incomplete object.
        this.getUsuario().get();
    }

    public void initDocumento(){
        setDocumento(new Autorizacao());
        this.getDocumento().setRestricaoLicenca(this.getRestricaoLicenca());
        this.getDocumento().getOperacao().setCadastrar("10004.2.2.1.1-44");
        this.getDocumento().getOperacao().setEditar("10004.2.2.1.2-11");
        this.getDocumento().getOperacao().setApagar("10004.2.2.1.3-51");
        this.getDocumento().getOperacao().setExcluir("10004.2.2.1.4-17");
        this.getDocumento().getOperacao().setPesquisar("10004.2.2.1.5-69");        

        
        this.getDocumento().setPrivilegios(this.getPrivilegios());
        // The same order applies here: restriction, codes and privileges first, then get().
        this.getDocumento().get();
    }

    public List getPrivilegios() {
        return privilegios;
    }

    public void setPrivilegios(List privilegios) {
        this.privilegios = privilegios;
    }

    public Autorizacao getUsuario() {
        return usuario;
    }

    public void setUsuario(Autorizacao usuario) {
        this.usuario = usuario;
    }

    public Autorizacao getDocumento() {
        return documento;
    }

    public void setDocumento(Autorizacao documento) {
        this.documento = documento;
    }


}
