/*
 * Backs a JSF page for module configuration entries under the cron key prefix, loading and saving
 * the same prefix as ConfCronBean and ConfCronCancelLockBean. The constructors fill the inherited
 * conf through find, and the two boolean flags decide which edit and save buttons appear.
 * itemChanged turns save on. salvar writes conf back through GConfBean, prints the result to
 * standard error, reloads and turns save off. The document select items load on first read.
 */
package net.torrerex.educ.gmoodle.jsf;

import java.io.Serializable;

import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.jsf.global.GConfCronProcessCancelLockBean;
import net.torrerex.modulo.jsf.global.GConfBean;
import net.torrerex.usuario.jsf.global.GDocumentoBean;

import org.ajax4jsf.model.KeepAlive;

@KeepAlive
public class ConfCronProcessCancelLockBean extends GConfCronProcessCancelLockBean implements Serializable{
    private boolean ativarEdicao;
    private boolean ativarSalvar;
    private SelectItem[] docIncricaoItem;
    
    /**
     * The no-argument path builds GConfBean without a request; the request constructor passes its
     * request on.
     */
    public ConfCronProcessCancelLockBean() throws Exception{
        find();
    }
    
    /**
     * Loads nothing; conf stays as the superclass set it.
     */
    public ConfCronProcessCancelLockBean(int nivel) throws Exception{
        
    }
    
    public ConfCronProcessCancelLockBean(HttpServletRequest request) throws Exception{
        super(request);
        find(request);
    }
    
    public void ativarButtonAtivarEdit(){
        setAtivarEdicao(true);
    }
    
    /**
     * Leaving edit mode also turns save off, so reopening edit starts with save hidden.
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
        System.err.println("SALVAR CONF CRON INVOCADO");
        GConfBean gconf = new GConfBean();
        // Null second and third arguments; the returned string is only printed to standard error.
        String r = gconf.create(ApplicationBean.modulo, null, null, getConf());
        
         
        
        System.err.println("RESULT: "+r);
        // Reloading replaces conf with stored values before save is switched off.
        find();
        setAtivarSalvar(false);
    }
    
    public void find() throws Exception{
        GConfBean gconf = new GConfBean();
        setConf(gconf.findByPrefix(ApplicationBean.modulo, "net.torrerex.educ.gmoodle.cron"));
        
    }
    
    
    public void find(HttpServletRequest request) throws Exception{
        GConfBean gconf = new GConfBean(request);
        setConf(gconf.findByPrefix(ApplicationBean.modulo, "net.torrerex.educ.gmoodle.cron"));
        
    }
    
    
    public void itemChanged(){
        setAtivarSalvar(true);
    }
    
    /**
     * Replaces docIncricaoItem with GDocumentoBean.getInscricaoItem; getDocIncricaoItem calls it
     * while the field is null.
     */
    public void initDocIncricaoItem() throws Exception{
        GDocumentoBean gdoc = new GDocumentoBean();
        setDocIncricaoItem(gdoc.getInscricaoItem());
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

    public SelectItem[] getDocIncricaoItem() {
        // Any exception from the load is dropped and null is returned, so the next read retries.
        if(docIncricaoItem==null){
            try {
                initDocIncricaoItem();
            } catch (Exception ex) {
               
            }
        }
        return docIncricaoItem;
    }

    public void setDocIncricaoItem(SelectItem[] docIncricaoItem) {
        this.docIncricaoItem = docIncricaoItem;
    }
    
}
