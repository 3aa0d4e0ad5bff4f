/*
 * Backs a JSF page where a user picks a report type and an optional portal, sees the columns
 * available for that type and chooses which ones to include. The chosen list is kept as module
 * text configuration for each entity. changeType and changePortal each rebuild columnSource and
 * its display names, then load the saved selection for the key derived from type and portal.
 * salvar turns columnSelected into one comma-separated string and writes it under that key through
 * LocalEjb. Every getEntity call rereads the entity id from the current session.
 */
package net.torrerex.educ.gmoodle.jsf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;
import javax.faces.model.SelectItemGroup;

import net.torrerex.educ.gmoodle.REPORT_DOMAIN_TABLE_COLUMN;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserInfoField;
import net.torrerex.educ.gmoodle.jsf.lib.LocalEjb;
import net.torrerex.educ.gmoodle.jsf.util.UserInfoField;
import net.torrerex.educ.gmoodle.jsf.util.report.ReportColumnName;
import net.torrerex.educ.gmoodle.jsf.util.report.ReportKey;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.util.Param;

import org.ajax4jsf.model.KeepAlive;

@KeepAlive
public class ConfReportBean implements Serializable{
    /**
     * Gives access to module text configuration and to the Moodle user info field lookup used for
     * portal columns.
     */
    private LocalEjb localEjb = new LocalEjb();
    private boolean ativarEdicao;
    private boolean ativarSalvar;
    /**
     * Report type choices as a collection of select item groups, built lazily by getItemType.
     */
    private Collection itemType;
    private String type;
    private String dataSource;
    private Long dataSourceKey;
    private String key;
    /**
     * columnSource holds the column ids offered for the current type; columnSelected holds the
     * chosen ids in the order they are stored.
     */
    private List<String> columnSource = new ArrayList<String>();
    private List<String> columnSelected = new ArrayList<String>();
    private Long portal;
    private Long entity;
    private ReportColumnName reportColumnName;
    /**
     * Maps a column id to its display label: report column messages plus, for the general type
     * with a portal, the portal's custom field names.
     */
    private Map<String,String> mcolumnName = new HashMap<String,String>();
    
    public ConfReportBean() throws Exception{
      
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
        System.err.println("SALVAR ...");
        // Uses a comma separator, the same one initColumnSelected splits on when loading, so a
        // saved list such as a,b,c comes back as three entries.
        String value = Param.converterParaString(columnSelected, ",");
        Map<String,String> mv = new HashMap<String,String>();
        // The key is derived from type and portal only when none is set yet. A type or portal
        // change resets it through initColumnSelected, so saving and loading use the same key.
        if(!Param.temValor(getKey())){
            setKey(ReportKey.get(type, portal));
        }
        
        System.err.println("KEY ..."+getKey());
        mv.put(getKey(), value);
        // Writes a map holding only this key, for the entity read from the session by getEntity.
        localEjb.getModuloConfText().create(getEntity(),ApplicationBean.modulo, null, null, mv);
        // Only the save flag is reset; unlike the other configuration beans, nothing is reloaded
        // after saving.
        setAtivarSalvar(false);
    }
    
    public void itemChanged(){
        setAtivarSalvar(true);
    }
    
    /**
     * Builds one group, labelled from the gmoodle bundle, holding two types, general and
     * evaluation item. Their values are the exact strings initColumnSource compares type against.
     * The third SelectItemGroup argument, true, marks the group item disabled.
     */
    public void initItemType(){
        Collection citm = new ArrayList(1);
        SelectItem[] reportTypes = new SelectItem[2];
        reportTypes[0] = new SelectItem("gmoodle_mdl_course_grade_item_detail_general",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","geral"));
        reportTypes[1] = new SelectItem("gmoodle_mdl_course_grade_item_detail_item",Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","itemAvaliacao"));
        SelectItemGroup reportTypeGroup = new SelectItemGroup(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","detalhado"), null, true, reportTypes);
        citm.add(reportTypeGroup);
        setItemType(citm);
    }
    
    public String initColumnSource(){
        // Returns null on every path, so a JSF action bound to it stays on the same view; with no
        // type set, columnSource and mcolumnName keep their previous values.
        if(!Param.temValor(type)) return null;
       
        // The helper gets the type before iniMsg, so the messages it builds belong to that type.
        getReportColumnName().setTypeReport(type);
        getReportColumnName().iniMsg();
        if(type.equals("gmoodle_mdl_course_grade_item_detail_general")){
            // columnSource becomes the list REPORT_DOMAIN_TABLE_COLUMN returns, and the portal
            // field ids below are added to that same list object.
            columnSource = REPORT_DOMAIN_TABLE_COLUMN.get("gmoodle_mdl_course_grade_item_detail_general");
            // mcolumnName becomes the map getMkeymsg returns, so the portal field names put below
            // go into that map.
            setMcolumnName(getReportColumnName().getMkeymsg());
            if(portal!=null){
                // append the portal's custom user profile fields
                List<GmoodleMdlUserInfoField> listField = localEjb.getMdlUserInfoField().getListIdName(portal);
                // Field ids and field names come from the same lookup result, so each appended id
                // has a label in mcolumnName.
                List<String> idField = UserInfoField.getListId(listField);
                columnSource.addAll(idField);
                Map<String,String> mfieldName = UserInfoField.getMapName(listField);
                getMcolumnName().putAll(mfieldName);
            }
            
        
        }else if(type.equals("gmoodle_mdl_course_grade_item_detail_item")){
            
        }
        
        return null;
    }
    
    /**
     * Recomputes the key from the current type and portal and keeps it as the key that salvar
     * uses.
     */
    public void initColumnSelected(){
       String key = ReportKey.get(type, portal);
       setKey(key);
       // Reads the stored string for the session entity and splits it on commas into the selection
       // shown.
       String value = localEjb.getModuloConfText().get(getEntity(), key);
       List<String> lselected = Param.convertStringToList(value, ",");
       setColumnSelected(lselected);
       
    }
    
    /**
     * Loads the selection for the given type and portal without touching key, so a later salvar
     * uses whatever key is already set.
     */
    public void initColumnSelected(String type, Long portal){
       String key = ReportKey.get(type, portal);
       String value = localEjb.getModuloConfText().get(getEntity(), key);
       List<String> lselected = Param.convertStringToList(value, ",");
       setColumnSelected(lselected);
       
    }
    
    /**
     * A portal change also marks the form as changed, which turns save on; changeType does not.
     */
    public void changePortal(){
        initColumnSource();
        initColumnSelected();
        itemChanged();
    }
    
    public void changeType(){
        initColumnSource();
        initColumnSelected();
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getColumnSource() {
        return columnSource;
    }

    public void setColumnSource(List<String> columnSource) {
        this.columnSource = columnSource;
    }

    public List<String> getColumnSelected() {
        return columnSelected;
    }

    public void setColumnSelected(List<String> columnSelected) {
        this.columnSelected = columnSelected;
    }

    /**
     * Builds the type groups on first read and returns the same collection afterwards.
     */
    public Collection getItemType() {
        if(itemType==null) initItemType();
        return itemType;
    }

    public void setItemType(Collection itemType) {
        this.itemType = itemType;
    }

    public Long getPortal() {
        return portal;
    }

    public void setPortal(Long portal) {
        this.portal = portal;
    }

    /**
     * Each read overwrites entity with the id from the current request's session, so a value given
     * to setEntity lasts only until the next getEntity call.
     */
    public Long getEntity() {
        entity = JSFEntity.getSessionId(HttpRequest.getRequest());
        return entity;
    }

    public void setEntity(Long entity) {
        this.entity = entity;
    }

    public Map<String, String> getMcolumnName() {
        return mcolumnName;
    }

    public void setMcolumnName(Map<String, String> mcolumnName) {
        this.mcolumnName = mcolumnName;
    }

    /**
     * Created once per bean. It needs the "_TORREREX_SESSAO" session attribute, and its locale is
     * fixed when it is first created.
     */
    public ReportColumnName getReportColumnName() {
        if(reportColumnName==null){
            reportColumnName = new ReportColumnName();
            Sessao sessao = (Sessao)HttpRequest.getRequest().getSession().getAttribute("_TORREREX_SESSAO");
            reportColumnName.setLocal(sessao.getLocal());
        }
        return reportColumnName;
    }

    public void setReportColumnName(ReportColumnName reportColumnName) {
        this.reportColumnName = reportColumnName;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public Long getDataSourceKey() {
        return dataSourceKey;
    }

    public void setDataSourceKey(Long dataSourceKey) {
        this.dataSourceKey = dataSourceKey;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    
    
}
