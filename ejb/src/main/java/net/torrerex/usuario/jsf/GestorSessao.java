/*
 * Manages per-user beans kept in the HTTP session under six fixed keys. Each getter looks up its
 * key through HttpRequest and, on a miss, creates the bean and stores it, so repeated calls within
 * one session return the same instance. remover() clears all six keys, remover(item) clears one,
 * and removerExcepto clears every key but the named one. A cleared key is recreated empty on the
 * next getter call.
 */
package net.torrerex.usuario.jsf;

import net.torrerex.jsf.HttpRequest;
import net.torrerex.usuario.jsf.contato.EmailBean;
import net.torrerex.usuario.jsf.contato.EnderecoBean;
import net.torrerex.usuario.jsf.contato.SiteBean;
import net.torrerex.usuario.jsf.contato.TelefoneBean;

public class GestorSessao {

    public final static String USUARIO = "usuario";
    public final static String DOCUMENTO = "documento";
    public final static String ENDERECO = "endereco";
    public final static String TELEFONE = "telefone";
    public final static String EMAIL = "email";
    public final static String SITE = "site";

    /**
     * The list that remover() and removerExcepto walk; a key left out of it is not cleared by
     * either method.
     */
    public static String ITENS[]={USUARIO,DOCUMENTO,ENDERECO,TELEFONE,EMAIL,SITE};
    
    public static void remover() throws Exception{
        for(int i=0;i<GestorSessao.ITENS.length;i++){
            String vitem=GestorSessao.ITENS[i];
            HttpRequest.getSession().removeAttribute(vitem);
        }
    }

    public static void remover(String item){
        HttpRequest.getSession().removeAttribute(item);
    }

    public static void removerExcepto(String item) throws Exception{
        for(int i=0;i<GestorSessao.ITENS.length;i++){
            String vitem=GestorSessao.ITENS[i];
            // A null item throws NullPointerException here, and a name not in ITENS clears all six
            // keys.
            if(!item.equals(vitem))
                HttpRequest.getSession().removeAttribute(vitem);
        }
    }

    public static EnderecoBean getEndereco() throws Exception {
        // The cast throws ClassCastException if an object of another type is stored under this
        // key; the other getters follow the same pattern.
        EnderecoBean endereco =  (EnderecoBean) HttpRequest.getSession(ENDERECO);
        // Created and stored only on a miss, so later calls in the same session get this same
        // instance back.
        if ( endereco == null) {
            endereco=new EnderecoBean();
            HttpRequest.setSession(ENDERECO, endereco);
        }
        return endereco;
    }

   
    public static UsuarioBean getUsuario() throws Exception {
        UsuarioBean usuario =  (UsuarioBean) HttpRequest.getSession(USUARIO);
        if ( usuario == null) {
            usuario=new UsuarioBean();
            HttpRequest.setSession(USUARIO, usuario);
        }
        return usuario;
    }

    public static DocumentoBean getDocumento() throws Exception {
        DocumentoBean documento =  (DocumentoBean) HttpRequest.getSession(DOCUMENTO);
        if ( documento == null) {
            documento=new DocumentoBean();
            HttpRequest.setSession(DOCUMENTO, documento);
        }
        return documento;
    }

    public static TelefoneBean getTelefone() throws Exception {
        TelefoneBean telefone =  (TelefoneBean) HttpRequest.getSession(TELEFONE);
        if ( telefone == null) {
            telefone=new TelefoneBean();
            HttpRequest.setSession(TELEFONE, telefone);
        }
        return telefone;
    }

    public static EmailBean getEmail() throws Exception {
        EmailBean email =  (EmailBean) HttpRequest.getSession(EMAIL);
        if ( email == null) {
            email=new EmailBean();
            HttpRequest.setSession(EMAIL, email);
        }
        return email;
    }

    public static SiteBean getSite() throws Exception {
        SiteBean site =  (SiteBean) HttpRequest.getSession(SITE);
        if ( site == null) {
            site=new SiteBean();
            HttpRequest.setSession(SITE, site);
        }
        return site;
    }
}
