/*
 * Backs a JSF page that edits the module configuration entries whose keys begin with the agenda
 * reporter alternative-template prefix. The KeepAlive annotation keeps the bean alive across
 * requests. The constructors load those entries into the inherited conf through find. Two boolean
 * flags control which edit and save buttons the page shows. salvar writes conf back through
 * GConfBean and reloads it, so the page then shows the stored values.
 */
package net.torrerex.educ.gmoodle.jsf;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.jsf.global.GConfAgendaReporterBean;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.modulo.jsf.global.GConfBean;

import org.ajax4jsf.model.KeepAlive;

@KeepAlive
public class ConfAgendaReporterBean extends GConfAgendaReporterBean implements Serializable{
    private boolean ativarEdicao;
    private boolean ativarSalvar;
    
    /**
     * The current request is stored in the superclass before find runs, but find itself builds its
     * GConfBean without a request.
     */
    public ConfAgendaReporterBean() throws Exception{
        setRequest(HttpRequest.getRequest());
        find();
    }
    
    /**
     * Loads nothing, so conf is left as the superclass's no-argument constructor set it.
     */
    public ConfAgendaReporterBean(int nivel) throws Exception{
        
    }
    
    public ConfAgendaReporterBean(HttpServletRequest request) throws Exception{
        super(request);
        find(request);
    }
    
    /**
     * Reaches the page through getUrlPattern; it matches an http or https scheme, one or more
     * dotted host labels and an optional path of word characters, spaces and common URL
     * punctuation.
     */
    private String urlPattern="(http|https)://([\\w-]+\\.)+[\\w-]+(/[\\w- ./?%&=]*)?";
    
    
    public void ativarButtonAtivarEdit(){
        setAtivarEdicao(true);
    }
    
    /**
     * Leaving edit mode also hides save, so the next edit session starts with save off until
     * itemChanged or ativarButtonSalvar.
     */
    public void desativarButtonAtivarEdit(){
        setAtivarEdicao(false);
        setAtivarSalvar(false);
    }
    
    public void ativarButtonSalvar(){
        setAtivarSalvar(true);
    }
    
    public void desativarButtonAtivarSalavar(){
        setAtivarSalvar(false);
    }
    
    public void salvar() throws Exception{
        GConfBean gconf = new GConfBean();
        // After create, find replaces conf with what storage now holds, and save is switched off
        // until the next change.
        gconf.create(ApplicationBean.modulo, "10004.7.7-21", null, getConf());
        find();
        setAtivarSalvar(false);
    }
    
    public void find() throws Exception{
        GConfBean gconf = new GConfBean();
        setConf(gconf.findByPrefix(ApplicationBean.modulo, "net.torrerex.educ.gmoodle.agenda.reporter.template.alternative"));
        
    }
    
    
    /**
     * Same lookup as find(), but the GConfBean is built from the given request.
     */
    public void find(HttpServletRequest request) throws Exception{
        GConfBean gconf = new GConfBean(request);
        setConf(gconf.findByPrefix(ApplicationBean.modulo, "net.torrerex.educ.gmoodle.agenda.reporter.template.alternative"));
        
    }
    
    
    public void itemChanged(){
        setAtivarSalvar(true);
    }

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


    public String getUrlPattern() {
        return urlPattern;
    }

    public void setUrlPattern(String urlPattern) {
        this.urlPattern = urlPattern;
    }
    
}
