/*
 * Edits the mail server configuration under the module key with the same edit and save flags as
 * the other configuration beans. The difference is that salvar runs critica first and stores conf
 * only when every address check passes. Validation errors are queued through this bean's Menssages
 * against the confMailServer form fields. Only the no-argument constructor sets that instance to
 * the default bundle.
 */
package net.torrerex.sistema.jsf;

import java.io.Serializable;

import javax.faces.application.FacesMessage;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.jsf.util.Menssages;
import net.torrerex.modulo.jsf.global.GConfBean;
import net.torrerex.sistema.jsf.global.GConfMailServerBean;
import net.torrerex.util.Param;

import org.ajax4jsf.model.KeepAlive;

@KeepAlive
public class ConfMailServerBean extends GConfMailServerBean implements Serializable {

    private Menssages mensagem = new Menssages();

    private boolean ativarEdicao;
    private boolean ativarSalvar;

    public ConfMailServerBean() throws Exception {
        find();
        getMensagem().setBundleName(ApplicationBean.resourceBundlePadrao);
    }

    public ConfMailServerBean(HttpServletRequest request) throws Exception {
        super(request);
        find(request);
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
     * critica returns true on error, so any bad address stops the save. In that case the flags
     * stay as they were and the messages remain queued for the page.
     */
    public void salvar() throws Exception {

        if (critica()) {
            return;
        }

        GConfBean gconf = new GConfBean();
        gconf.create(ApplicationBean.modulo, null, null, getConf());
        find();
        setAtivarSalvar(false);
    }

    public void find() throws Exception {
        GConfBean gconf = new GConfBean();
        setConf(gconf.find(ApplicationBean.modulo, null, null));
    }

    public void find(HttpServletRequest request) throws Exception {
        GConfBean gconf = new GConfBean(request);
        setConf(gconf.find(ApplicationBean.modulo, null, null));
    }

    /**
     * Runs all three checks instead of stopping at the first, so each bad field gets its own
     * message. The sender address must always be a valid email. The reply-to and disposition
     * notification addresses are checked only when Param.temValor accepts them, so an empty
     * optional address passes. The method returns true when any check failed.
     */
    public boolean critica() {

        boolean erro = false;

        if (!Param.isEmail(getFrom())) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "confMailServer:email", "emailInvalido");
            erro = true;
        }

        if (Param.temValor(getReplayTo()) && !Param.isEmail(getReplayTo())) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "confMailServer:replayTo", "emailInvalido");
            erro = true;
        }

        if (Param.temValor(getDispositionNotificationTo()) && !Param.isEmail(getDispositionNotificationTo())) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR, "confMailServer:dispositionNotificationTo", "emailInvalido");
            erro = true;
        }

        return erro;
    }

    /**
     * Any field change enables saving, but the save is still gated by critica.
     */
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

    public boolean isAtivarSalvar() {
        return ativarSalvar;
    }

    public void setAtivarSalvar(boolean ativarSalvar) {
        this.ativarSalvar = ativarSalvar;
    }

    public Menssages getMensagem() {
        return mensagem;
    }

    public void setMensagem(Menssages mensagem) {
        this.mensagem = mensagem;
    }


}
