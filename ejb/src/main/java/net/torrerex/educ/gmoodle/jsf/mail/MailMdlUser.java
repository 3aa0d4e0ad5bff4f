/*
 * Builds the HTML pieces of a user e-mail from user search results. getListData runs the search
 * through LocalEjb with the filter object held in dtop, then caches the resulting list and its
 * size. generateMassage takes the row template of the message's first table, fills one copy per
 * cached user and writes the rows back into the table. messageReplaced fills per-recipient
 * placeholders in a single message. setDtop must be called first, because without a filter the
 * methods return an empty list or an empty string.
 */
package net.torrerex.educ.gmoodle.jsf.mail;

import java.util.ArrayList;
import java.util.List;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlUserDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.jsf.lib.LocalEjb;
import net.torrerex.sistema.util.JSFFormat;
import net.torrerex.sql.OperadorMatematicoSQL;
import net.torrerex.util.Param;
import net.torrerex.util.reporter.HTMLReporterFactory;

public class MailMdlUser {
    /**
     * Filter passed to every search; getListData changes it in place (setPaginarY) and leaves that
     * change in place for the caller.
     */
    private GmoodleMdlUserDTOP dtop;
    /**
     * Last search result; generateMassage searches only while this is null, so a list from an
     * earlier filter is reused.
     */
    private List<GmoodleMdlUser> list;
    private int countRowData;
    
    public List<GmoodleMdlUser> getListData() {
        if(getDtop() == null) return new ArrayList<GmoodleMdlUser>();
        List<GmoodleMdlUser> list = new ArrayList<GmoodleMdlUser>();
        
        LocalEjb ejb = new  LocalEjb();
        // Written into the shared filter before either search, so both searches below use it.
        getDtop().setPaginarY(200000);
       
        // With withLog 20 and a timeLog operator set, two searches run: the first collects the ids
        // of the matching users. The second runs with withLog cleared, a fresh timeLog operator,
        // and those ids passed to setIdsNot. The three filter fields are restored afterwards so
        // the caller's filter keeps its settings.
        if(getDtop().getTimeLog() != null && getDtop().getTimeLog().getOperador() != null  && getDtop().getWithLog() != null && getDtop().getWithLog().intValue() == 20 ) {
            list = ejb.getMdlUser().search(getDtop());
            // Stays null when the first search finds nobody, so the second search gets
            // setIdsNot(null).
            List ids = null;
            if(list != null && !list.isEmpty()){
                ids = new ArrayList();
                for(GmoodleMdlUser u : list) ids.add(u.getId());
            }
            //Desativar
            Integer withLog = getDtop().getWithLog();
            OperadorMatematicoSQL timeLog = getDtop().getTimeLog();
            getDtop().setWithLog(null);
            getDtop().setTimeLog(new OperadorMatematicoSQL("timeLog"));
            getDtop().setIdsNot(ids);
            //pesquisar
            list = ejb.getMdlUser().search(getDtop());
            //Reativar
            getDtop().setWithLog(withLog);
            getDtop().setTimeLog(timeLog);
            getDtop().setIdsNot(null);
        }else{
            list = ejb.getMdlUser().search(getDtop());
        }
        // On a null result the list becomes null but countRowData keeps its previous value.
        if(list != null) setCountRowData(list.size()); 
        setList(list);
       
        return list;
    }
    
    /**
     * Returns "" when msg has no value or no filter is set, and returns msg unchanged when no row
     * template can be taken from table 0.
     */
    public String generateMassage(String msg,JSFFormat format) {
        String m = "";
        if(Param.temValor(msg) && getDtop() != null){
            // Loads the list only on first use; a later call with the list already set does not
            // search again.
            if(getList() == null) getListData();
            if(getList() != null && getList().size() != 0){
                String tr = HTMLReporterFactory.getTr(msg, 0);
                if(tr == null) return msg;
                String bgcolor = HTMLReporterFactory.getbgClolor(tr);
                tr = HTMLReporterFactory.deleteTrCommandTag(tr);
                if(tr == null) return msg;
                //bgcolor
                String trbgcolor = HTMLReporterFactory.addTrBgColor(tr, bgcolor);
                if(trbgcolor == null) trbgcolor = tr;
                
                StringBuffer sbTrs = new StringBuffer();
                String html = null;                    
                for(int i=0; i < getList().size();i++){
                    html = tr;
                    // Rows 0 and 1 use the plain template, then even indexes from 2 use the
                    // coloured one; with five users, rows 2 and 4 are coloured.
                    if(i > 0 && (i % 2) == 0) html = trbgcolor;
                    GmoodleMdlUser l = getList().get(i); 
                    // getIdUser is not null-checked here, unlike the text fields, which pass
                    // through Param.getVazio and are HTML-escaped.
                    html = html.replace("{USER_ID}", l.getIdUser().toString());
                    html = html.replace("{USER_NAME}", escapeHtml(Param.getVazio(l.getFirstname())+" "+Param.getVazio(l.getLastname())));
                    html = html.replace("{USER_EMAIL}", escapeHtml(Param.getVazio(l.getEmail())));
                    html = html.replace("{USER_CITY}", escapeHtml(Param.getVazio(l.getCity())));
                    
                    html = html.replace("{COUNT_ENROL_COURSE}", format.getNumeroLong(l.getCoursecount()));
                    // Without a portal the {MOODLE_LINK_NAME} placeholder is left in that row as
                    // written.
                    if(l.getIdPortal() != null){
                    html = html.replace("{MOODLE_LINK_NAME}", escapeHtml(Param.getVazio(l.getIdPortal().getNome())));
                    }
                     
                    html = html.replace("{COUNT_LOGIN}", format.getNumeroLong(l.getVisitcount()));
                    html = html.replace("{COUNT_LOG}", format.getNumeroLong(l.getLogcount()));
                    html = html.replace("{TIME_ACCESS}", format.getCronometro(l.getTimeAccess()));
                    html = html.replace("{DATE_FIRST_ACCESS}", format.getDataHora(l.getFirstaccess()));
                    html = html.replace("{DATE_LAST_ACCESS}", format.getDataHora(l.getLastaccess()));
                    

                    sbTrs.append(html);                       
                }
                // The generated rows, one per user, are placed into table 0 of the message.
                m = HTMLReporterFactory.updateTable(msg,0,sbTrs.toString());
            }else{
                // With no users, table 0 is removed from the message instead of being left with
                // its template row.
                m = HTMLReporterFactory.deleteTable(msg,0);               
            }
        }
        return m;
    }
    
    /**
     * Each field fills both an English and a Portuguese placeholder, so templates in either form
     * work. If m or mdlUser is null, m is returned untouched.
     */
    public String messageReplaced(String m,GmoodleMdlUser mdlUser) {
        if(mdlUser != null && m != null){
            
            m = m.replace("{USER_FIRST_NAME}", escapeHtml(Param.getVazio(mdlUser.getFirstname())));
            m = m.replace("{USER_FULL_NAME}", escapeHtml(Param.getVazio(mdlUser.getFirstname())+" "+Param.getVazio(mdlUser.getLastname())));
            
            m = m.replace("{USUARIO_PRIMEIRO_NOME}", escapeHtml(Param.getVazio(mdlUser.getFirstname())));
            m = m.replace("{USUARIO_NOME_COMPLETO}", escapeHtml(Param.getVazio(mdlUser.getFirstname())+" "+Param.getVazio(mdlUser.getLastname())));
            
            // String concatenation turns a null id into the text "null" rather than failing.
            m = m.replace("{USER_ID}", mdlUser.getIdUser()+"");
            m = m.replace("{USER_LOGIN}", escapeHtml(Param.getVazio(mdlUser.getUsername())));
            m = m.replace("{USER_EMAIL}", escapeHtml(Param.getVazio(mdlUser.getEmail())));
            
            m = m.replace("{USUARIO_ID}", mdlUser.getIdUser()+"");
            m = m.replace("{USUARIO_LOGIN}", escapeHtml(Param.getVazio(mdlUser.getUsername())));
            m = m.replace("{USUARIO_EMAIL}", escapeHtml(Param.getVazio(mdlUser.getEmail())));
        }
        return m;
    }

    /**
     * Each character is escaped once, so "a<b" becomes "a&lt;b" and an existing "&lt;" becomes
     * "&amp;lt;". Null stays null.
     */
    private static String escapeHtml(String s) {
        if(s == null) return null;
        StringBuilder sb = new StringBuilder(s.length());
        for(char c : s.toCharArray()){
            switch(c){
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public GmoodleMdlUserDTOP getDtop() {
        return dtop;
    }

    public void setDtop(GmoodleMdlUserDTOP dtop) {
        this.dtop = dtop;
    }

   
    public List<GmoodleMdlUser> getList() {
        return list;
    }

    public void setList(List<GmoodleMdlUser> list) {
        this.list = list;
    }

    public int getCountRowData() {
        return countRowData;
    }

    public void setCountRowData(int countRowData) {
        this.countRowData = countRowData;
    }
}
