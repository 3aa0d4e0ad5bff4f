/*
 * Loads and saves the general configuration kept under the module key through the inherited conf
 * property. It also tracks two flags that a page uses to enable editing and saving. The
 * no-argument constructor reads through a default GConfBean, while the request constructor hands
 * the request to both the parent and the GConfBean.
 */
package net.torrerex.sistema.jsf;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.modulo.jsf.global.GConfBean;
import net.torrerex.sistema.jsf.global.GConfGeralBean;

import org.ajax4jsf.model.KeepAlive;

@KeepAlive
public class ConfGeralBean extends GConfGeralBean implements Serializable {

    private boolean ativarEdicao;
    private boolean ativarSalvar;

    public ConfGeralBean() throws Exception {
        find();
    }

    public ConfGeralBean(HttpServletRequest request) throws Exception {
        super(request);
        find(request);
    }

    public void ativarButtonAtivarEdit() {
        setAtivarEdicao(true);
    }

    /**
     * Leaving edit mode also clears the save flag, so the save button cannot stay enabled outside
     * editing.
     */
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
     * Writes conf, then reloads it at once so the bean shows what the store now holds, and only
     * after that turns the save flag off.
     */
    public void salvar() throws Exception {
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
     * Any change to a field enables saving.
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


}
