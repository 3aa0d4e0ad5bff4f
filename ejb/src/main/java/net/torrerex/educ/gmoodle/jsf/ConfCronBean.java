/*
 * Backs a JSF page that edits the module configuration entries under the cron key prefix. The
 * no-argument constructor loads them into the inherited conf and then sets masterEntity by
 * comparing the session entity id with CONSTANTES.ENTIDADE_PADRAO. The request constructor only
 * loads the entries. Edit and save flags toggle the page buttons, and itemChanged turns save on.
 * salvar stores conf, prints the returned string to standard error and reloads. The document
 * select items are loaded on first read.
 */
package net.torrerex.educ.gmoodle.jsf;

import java.io.Serializable;

import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.jsf.global.GConfCronBean;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.modulo.jsf.global.GConfBean;
import net.torrerex.sistema.CONSTANTES;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.usuario.jsf.global.GDocumentoBean;

import org.ajax4jsf.model.KeepAlive;

@KeepAlive
public class ConfCronBean extends GConfCronBean implements Serializable{
    private boolean ativarEdicao;
    private boolean ativarSalvar;
    private SelectItem[] docIncricaoItem;
    private boolean masterEntity;
    
    /**
     * find runs before initEntity; the request-taking constructor skips initEntity, so
     * masterEntity stays false there.
     */
    public ConfCronBean() throws Exception{
        find();
        initEntity();
    }
    
    /**
     * Loads nothing and leaves masterEntity false.
     */
    public ConfCronBean(int nivel) throws Exception{
        
    }
    
    public ConfCronBean(HttpServletRequest request) throws Exception{
        super(request);
        find(request);
    }
    
    public void initEntity() throws Exception{
        
           // A null session id counts as not the default entity; comparing longValue values means
           // two separate Long objects holding the same number still match.
           Long entity = JSFEntity.getSessionId(HttpRequest.getRequest());
            if (entity !=null && entity.longValue()==CONSTANTES.ENTIDADE_PADRAO.longValue()) {
                setMasterEntity(true);
            }else{
                setMasterEntity(false);
            }

    }
    
   
    public void ativarButtonAtivarEdit(){
        setAtivarEdicao(true);
    }
    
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
        // The second and third arguments are null here; the returned string is only printed to
        // standard error below.
        String r = gconf.create(ApplicationBean.modulo, null, null, getConf());
        
         
        
        System.err.println("RESULT: "+r);
        // Reloading replaces conf with stored values, and save is then off until the next change.
        find();
        setAtivarSalvar(false);
    }
    
    public void find() throws Exception{
        GConfBean gconf = new GConfBean();
        setConf(gconf.findByPrefix(ApplicationBean.modulo, "net.torrerex.educ.gmoodle.cron"));
        
    }
    
    
    /**
     * Same prefix lookup as find(), with a GConfBean built from the given request.
     */
    public void find(HttpServletRequest request) throws Exception{
        GConfBean gconf = new GConfBean(request);
        setConf(gconf.findByPrefix(ApplicationBean.modulo, "net.torrerex.educ.gmoodle.cron"));
        
    }
    
    
    public void itemChanged(){
        setAtivarSalvar(true);
    }
    
    /**
     * Replaces docIncricaoItem with GDocumentoBean.getInscricaoItem; getDocIncricaoItem calls this
     * on demand.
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
        // If loading throws, the exception is dropped and null is returned, so each later read
        // tries the load again.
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

    public boolean isMasterEntity() {
        return masterEntity;
    }

    public void setMasterEntity(boolean masterEntity) {
        this.masterEntity = masterEntity;
    }
    
}
