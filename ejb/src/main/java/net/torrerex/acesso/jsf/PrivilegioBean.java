/*
 * Builds the Autorizacao objects that pages such as PapelUsuarioBean use for authorization, one
 * per area, from the privilege list and license restriction found in the session. Both
 * constructors read the same session attribute, one through HttpRequest and one from a given
 * servlet request, and then run the init methods in a fixed order. Each init method except initLog
 * and initRestringirAcesso creates an Autorizacao, copies restricaoLicenca into it, sets operation
 * codes, hands over the privilege list and finally calls get(). When there is no session,
 * privilegios stays null and restricaoLicenca stays 0, but the objects are still built.
 */
package net.torrerex.acesso.jsf;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.jsf.HttpRequest;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.sessao.Sessao;

public class PrivilegioBean {

    private List privilegios;
    private Autorizacao papel;
    private Autorizacao papelUsuario;
    private Autorizacao senha;
    private Autorizacao senhaAddOutro;//Privilegio se adicionar outro usuario
    private Autorizacao senhaEditOutro;//Privilegio se editar outro usuario
    private Autorizacao senhaAddEu;
    private Autorizacao senhaEditEu;
    private Autorizacao log;
    private Autorizacao restringirAcesso;  
    /**
     * Copied into each Autorizacao that has codes; it is 0 when there is no session.
     */
    private int restricaoLicenca;

    public int getRestricaoLicenca() {
        return restricaoLicenca;
    }

    public void setRestricaoLicenca(int restricaoLicenca) {
        this.restricaoLicenca = restricaoLicenca;
    }
    
    /**
     * Reads the session through HttpRequest, so it needs no request argument; PapelUsuarioBean's
     * constructor uses this form.
     */
    public PrivilegioBean(){
        Sessao sessao=(Sessao) HttpRequest.getSession("_TORREREX_SESSAO");
        if(sessao!=null){
            setPrivilegios(sessao.getPrivilegios());
            setRestricaoLicenca(sessao.getRestricaoLicenca());
        }
        
        // The init calls have to come after the session read, because each one takes
        // restricaoLicenca and privilegios at this moment. Later setter calls change only this
        // bean's fields, so the init methods must run again before an Autorizacao sees the new
        // values.
        initPapel();
        initPapelUsuario();
        initSenha();
        initSenhaAddOutro();
        initSenhaAddEu();
        initSenhaEditOutro();
        initSenhaEditEu();
        initLog();
        initRestringirAcesso();
    } 
     /**
      * Follows the same steps as the no-argument constructor but reads the session from the given
      * request, which must not be null.
      */
     public PrivilegioBean(HttpServletRequest request){
        Sessao sessao=(Sessao) request.getSession().getAttribute("_TORREREX_SESSAO");
        if(sessao!=null){
            setPrivilegios(sessao.getPrivilegios());
            setRestricaoLicenca(sessao.getRestricaoLicenca());
        }
        
        initPapel();
        initPapelUsuario();
        initSenha();      
        initSenhaAddOutro();        
        initSenhaAddEu();
        initSenhaEditOutro();
        initSenhaEditEu();
        initLog();
        initRestringirAcesso();
    } 

    /**
     * Sets five operation codes, including separate apagar and excluir codes. The codes are passed
     * to Autorizacao as opaque strings.
     */
    public void initPapel() {
        setPapel(new Autorizacao());
        getPapel().setRestricaoLicenca(getRestricaoLicenca());
        getPapel().getOperacao().setCadastrar("10004.3.3.1-91");
        getPapel().getOperacao().setEditar("10004.3.3.2-55");
        getPapel().getOperacao().setApagar("10004.3.3.3-11");
        getPapel().getOperacao().setExcluir("10004.3.3.4-86");
        getPapel().getOperacao().setPesquisar("10004.3.3.5-41");
        getPapel().setPrivilegios(getPrivilegios());
        // get() comes last so that it runs with the codes, license restriction and privileges
        // already set.
        getPapel().get();
    }
    /**
     * Sets four codes and no apagar code; PapelUsuarioBean's constructor takes this Autorizacao.
     */
    public void initPapelUsuario() {
        setPapelUsuario(new Autorizacao());
        getPapelUsuario().setRestricaoLicenca(getRestricaoLicenca());
        getPapelUsuario().getOperacao().setCadastrar("10004.3.4.1-68");
        getPapelUsuario().getOperacao().setEditar("10004.3.4.2-23");        
        getPapelUsuario().getOperacao().setExcluir("10004.3.4.3-99");
        getPapelUsuario().getOperacao().setPesquisar("10004.3.4.4-54");
        getPapelUsuario().setPrivilegios(getPrivilegios());
        getPapelUsuario().get();
    }
    /**
     * Sets cadastrar, editar, apagar and pesquisar codes but no excluir code.
     */
    public void initSenha() {
        setSenha(new Autorizacao());
        getSenha().setRestricaoLicenca(getRestricaoLicenca());
        getSenha().getOperacao().setCadastrar("10004.3.1.1-43");
        getSenha().getOperacao().setEditar("10004.3.1.2-11");        
        getSenha().getOperacao().setApagar("10004.3.1.3-74");
        getSenha().getOperacao().setPesquisar("10004.3.1.4-31");
        getSenha().setPrivilegios(getPrivilegios());
        getSenha().get();
    }
    /***
     * editar outro usuario
     */
    public void initSenhaEditOutro() {
        // Only the editar code is set; the other operations keep Autorizacao's defaults.
        setSenhaEditOutro(new Autorizacao());
        getSenhaEditOutro().setRestricaoLicenca(getRestricaoLicenca());
        getSenhaEditOutro().getOperacao().setEditar("10004.3.1.2.2-16");
        getSenhaEditOutro().setPrivilegios(getPrivilegios());
        getSenhaEditOutro().get();
    }
    /**
     * Only the cadastrar code is set, in the same way as initSenhaAddEu.
     */
    public void initSenhaAddOutro() {
        setSenhaAddOutro(new Autorizacao());
        getSenhaAddOutro().setRestricaoLicenca(getRestricaoLicenca());
        getSenhaAddOutro().getOperacao().setCadastrar("10004.3.1.1.2-51");
        getSenhaAddOutro().setPrivilegios(getPrivilegios());
        getSenhaAddOutro().get();
    }
     /**
      * Only the editar code is set, in the same way as initSenhaEditOutro but with a different
      * code.
      */
     public void initSenhaEditEu() {
        setSenhaEditEu(new Autorizacao());
        getSenhaEditEu().setRestricaoLicenca(getRestricaoLicenca());
        getSenhaEditEu().getOperacao().setEditar("10004.3.1.2.1-62");
        getSenhaEditEu().setPrivilegios(getPrivilegios());
        getSenhaEditEu().get();
    }
    public void initSenhaAddEu() {
        setSenhaAddEu(new Autorizacao());
        getSenhaAddEu().setRestricaoLicenca(getRestricaoLicenca());
        getSenhaAddEu().getOperacao().setCadastrar("10004.3.1.1.1-11");
        getSenhaAddEu().setPrivilegios(getPrivilegios());
        getSenhaAddEu().get();
    }
    /**
     * The log Autorizacao gets no codes, license restriction or privileges, and get() is not
     * called on it.
     */
    public void initLog() {
         setLog(new Autorizacao());
    }

    /**
     * restringirAcesso is not assigned here, so getRestringirAcesso returns null unless
     * setRestringirAcesso is called.
     */
    public void initRestringirAcesso() {
       
    }

    public List getPrivilegios() {
        return privilegios;
    }

    public void setPrivilegios(List privilegios) {
        this.privilegios = privilegios;
    }

    public Autorizacao getPapel() {
        return papel;
    }

    public void setPapel(Autorizacao papel) {
        this.papel = papel;
    }

    public Autorizacao getPapelUsuario() {
        return papelUsuario;
    }

    public void setPapelUsuario(Autorizacao papelUsuario) {
        this.papelUsuario = papelUsuario;
    }

    public Autorizacao getSenha() {
        return senha;
    }

    public void setSenha(Autorizacao senha) {
        this.senha = senha;
    }

   

    public Autorizacao getLog() {
        return log;
    }

    public void setLog(Autorizacao log) {
        this.log = log;
    }

    public Autorizacao getRestringirAcesso() {
        return restringirAcesso;
    }

    public void setRestringirAcesso(Autorizacao restringirAcesso) {
        this.restringirAcesso = restringirAcesso;
    }

    public Autorizacao getSenhaAddOutro() {
        return senhaAddOutro;
    }

    public void setSenhaAddOutro(Autorizacao senhaAddOutro) {
        this.senhaAddOutro = senhaAddOutro;
    }

    public Autorizacao getSenhaEditOutro() {
        return senhaEditOutro;
    }

    public void setSenhaEditOutro(Autorizacao senhaEditOutro) {
        this.senhaEditOutro = senhaEditOutro;
    }

    public Autorizacao getSenhaAddEu() {
        return senhaAddEu;
    }

    public void setSenhaAddEu(Autorizacao senhaAddEu) {
        this.senhaAddEu = senhaAddEu;
    }

    public Autorizacao getSenhaEditEu() {
        return senhaEditEu;
    }

    public void setSenhaEditEu(Autorizacao senhaEditEu) {
        this.senhaEditEu = senhaEditEu;
    }
}
