/*
 * Backs a JSF page for the module's general configuration. Unlike the cron, agenda reporter and
 * report beans, it loads conf with GConfBean.find for the module, passing null as the second and
 * third arguments, instead of a key prefix. The constructors fill the inherited conf, and the edit
 * and save flags control the page buttons. salvar writes conf back and reloads it. The document
 * select items are built on first read.
 */
package net.torrerex.educ.gmoodle.jsf;

import java.io.Serializable;

import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.jsf.global.GConfGeralBean;
import net.torrerex.modulo.jsf.global.GConfBean;
import net.torrerex.usuario.jsf.global.GDocumentoBean;

import org.ajax4jsf.model.KeepAlive;

@KeepAlive
public class ConfGeralBean extends GConfGeralBean implements Serializable{
    private boolean ativarEdicao;
    private boolean ativarSalvar;
    private SelectItem[] docIncricaoItem;
    
    /**
     * Builds GConfBean without a request; the request constructor below hands its request to the
     * superclass and to find.
     */
    public ConfGeralBean() throws Exception{
        find();
    }
    
    /**
     * Loads nothing, so conf stays as the superclass set it.
     */
    public ConfGeralBean(int nivel) throws Exception{
        
    }
    
    public ConfGeralBean(HttpServletRequest request) throws Exception{
        super(request);
        find(request);
    }
    
    public void ativarButtonAtivarEdit(){
        setAtivarEdicao(true);
    }
    
    /**
     * Leaving edit mode also turns save off.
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
        // Null second and third arguments, matching the null arguments find uses to load, so the
        // same set of entries is written and reread.
        gconf.create(ApplicationBean.modulo, null, null, getConf());
        // Reload so conf holds the stored values; save stays off until itemChanged.
        find();
        setAtivarSalvar(false);
    }
    
    public void find() throws Exception{
        GConfBean gconf = new GConfBean();
        setConf(gconf.find(ApplicationBean.modulo, null, null));
        
    }
    
    
    public void find(HttpServletRequest request) throws Exception{
        GConfBean gconf = new GConfBean(request);
        setConf(gconf.find(ApplicationBean.modulo, null, null));
        
    }
    
    
    public void itemChanged(){
        setAtivarSalvar(true);
    }
    
    /**
     * Fills docIncricaoItem from GDocumentoBean.getInscricaoItem; called on demand by
     * getDocIncricaoItem.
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
        // A failed load is swallowed and null returned, so each later read tries again.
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
