/*
 * Edits the layout configuration with the same load, edit and save cycle as the general settings.
 * The inherited conf is read and written under the module key, and a Menssages instance is kept
 * for page messages. Only the no-argument constructor points that instance at the default bundle;
 * the request constructor leaves it as Menssages built it.
 */
package net.torrerex.sistema.jsf;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.jsf.util.Menssages;
import net.torrerex.modulo.jsf.global.GConfBean;
import net.torrerex.sistema.jsf.global.GConfLayoutBean;

import org.ajax4jsf.model.KeepAlive;

@KeepAlive
public class ConfLayoutBean extends GConfLayoutBean implements Serializable {
    
    private Menssages mensagem = new Menssages();
    private boolean ativarEdicao;
    private boolean ativarSalvar;
    
    public ConfLayoutBean() throws Exception {
        find();        
        // The bundle name is set after find, so it is in place before any page uses getMensagem.
        getMensagem().setBundleName(ApplicationBean.resourceBundlePadrao);
    }
    
    public ConfLayoutBean(HttpServletRequest request) throws Exception {
        super(request);
        find(request);        
    }
    
    public void ativarButtonAtivarEdit() {
        setAtivarEdicao(true);
    }
    
    /**
     * Clears both flags, so a pending save is dropped along with edit mode.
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
     * Saving reloads conf before clearing the save flag, so the page reflects the stored values
     * rather than the edited copy.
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
     * Called on field changes to enable the save button.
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
