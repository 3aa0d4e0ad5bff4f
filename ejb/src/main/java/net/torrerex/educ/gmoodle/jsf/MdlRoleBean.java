/*
 * Backs JSF pages that list, select and offer the roles of a portal as choice items. Construction
 * reads the current request, builds a connection factory from the session's default connection,
 * and looks up either a local or a remote role facade by JNDI; find, findByPortal and
 * deleteByIdPortal then dispatch on the factory type to whichever facade was bound. Item arrays
 * for selection lists are built lazily, either from a portal's roles or from a fixed default set
 * labelled from the resource bundle. Checkbox state is kept in a map from role id to flag, and dto
 * and listAux are filled from it. pesquisar runs a paged search, choosing between the search
 * methods and a JDBC Statement opened for the chosen portal according to dataBase.
 */
package net.torrerex.educ.gmoodle.jsf;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlRoleFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlRoleFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRole;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.jsf.lib.LocalEjb;
import net.torrerex.educ.gmoodle.util.FabricaConexaoSQL;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.JSF;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.util.Param;

import org.ajax4jsf.model.KeepAlive;

/**
 * Ajax4jsf KeepAlive keeps this bean instance, with its list, filter and checkbox map, across the
 * requests of a view instead of rebuilding it on each request.
 */
@KeepAlive
public class MdlRoleBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {

    /**
     * Role currently selected or shown; setDto(Long) replaces it with the matching entry of list.
     */
    private GmoodleMdlRole dto;
    /**
     * Search filter; initDtop recreates it and tags it with the session id, and pesquisar writes
     * the page bounds into it.
     */
    private GmoodleMdlRoleDTOP dtop;
    /**
     * Result of the last search or initList; the checkbox methods and setDto(Long) index into it.
     */
    private List<GmoodleMdlRole> list;
    /**
     * Roles whose checkboxes are ticked, collected by setListAuxByItemCheckBoxSelected.
     */
    private List<GmoodleMdlRole> listAux;
    
    /**
     * getConexao binds only one of remoteBeans and localBeans, the one matching the factory type;
     * the other stays null.
     */
    private GmoodleMdlRoleFacadeRemote remoteBeans;
    private GmoodleMdlRoleFacadeLocal localBeans;
    /**
     * Gives access to the portal configuration read by initItemNonStudent(Long).
     */
    private LocalEjb localEjb = new LocalEjb();       

    /**
     * Chooses the search path in pesquisar: 10 uses search and searchCount, 20 uses a JDBC
     * connection to the portal; initConf may overwrite it from the general configuration.
     */
    private int dataBase;

    /**
     * These choice arrays are built on first access by their getters while still null.
     */
    private SelectItem[] item;
    private SelectItem[] itemNonStudent;
    private SelectItem[] itemDefault;

    private Autorizacao autorizacao;
    private long modulo;

    private Menssages mensagem;
    private Paginacao paginacao;
    private boolean pesquisarInstancia;
  
    private HttpServletRequest request;

    /**
     * When true, refreshRequest keeps the request set through setRequest instead of fetching the
     * current one.
     */
    private boolean execFromJsp = false;
    private boolean ctrSelectAllCheckBox;
    /**
     * Maps role id to its checkbox state; an id absent from the map counts as unticked, and each
     * value must be non-null because the readers unbox it.
     */
    private Map<Long, Boolean> itemCheckBox = new HashMap<Long,Boolean>();
    private int countItemCheckBoxSelected; 
    private Long id;
    private List ids;
    private int qlist;
    private int qlistAux;    
    private Long portal;

    /**
     * Order matters: the request must be set before initDtop reads the session id from it and
     * before getConexao reads the session, and initConf runs last because it writes the default
     * portal into the filter created by initDtop.
     */
    public MdlRoleBean() throws Exception {        
        mensagem = new Menssages();
        dataBase = 10; //local
        setRequest(HttpRequest.getRequest());
        getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
        initDto();
        initDtop();
        getConexao();
        setAutorizacao((new PrivilegioBean()).getCourse());
        initConf();
    }

    /**
     * Level 1 prepares request, filter and connection like the default constructor but skips
     * initConf, so dataBase stays 10. Any other level sets up messages only, leaving request,
     * filter, dto and facades unset; find, findByPortal and deleteByIdPortal then connect on first
     * use when no factory is present.
     */
    public MdlRoleBean(int nivel) throws Exception {        
        mensagem = new Menssages();
        dataBase = 10; //local
        if(nivel == 1){
            setRequest(HttpRequest.getRequest());
            getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
            initDto();
            initDtop();
            getConexao();
            setAutorizacao((new PrivilegioBean()).getCourse());
        }
    }

    /**
     * Loads every role into list through the facade matching the factory type; with any other type
     * list keeps its previous value.
     */
    public void initList() throws Exception {
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
            this.setList(this.localBeans.findAll());
        }else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            this.setList(this.remoteBeans.findAll());
        }

    }

    /**
     * Builds a new factory on each call. The session's default connection overrides the factory
     * type only when non-zero and the properties only when non-null; otherwise the factory's own
     * settings stay. After the factory connects, the facade is looked up under the module and bean
     * names shown, using the interface that matches the type.
     */
    public void getConexao() throws Exception {
        refreshRequest();     
        Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        setFabricaConexao(new FabricaConexao());
        if (sessao != null && sessao.getConexaoPadrao()!=null) {
            if(sessao.getConexaoPadrao().getConexao() != 0){
                getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
            }
            if(sessao.getConexaoPadrao().getConf() != null){
                getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
            }            
        }
        getFabricaConexao().getConexao();
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            //ejb GmoodleMdlRoleLocal            
            localBeans = (GmoodleMdlRoleFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlRoleFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlRoleFacadeLocal");
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            //ejb GmoodleMdlRoleRemote            
            remoteBeans = (GmoodleMdlRoleFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlRoleFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlRoleFacadeRemote");
        }

    }
    
    /*
     * gerencia item CheckBox
     */
    public void selectAllCheckBox() {
        // getXY computes the bounds of the page shown for a list of this size, and the loop ticks
        // indices getX to getY inclusive, so only rows of that page are selected; with X 10 and Y
        // 19 that is ten roles.
        getPaginacao().getXY(list.size());
        for (int i = getPaginacao().getX(); i <= getPaginacao().getY(); i++) {
            GmoodleMdlRole s = list.get(i);
            getItemCheckBox().put(s.getId(), true);
            setCtrSelectAllCheckBox(true);
        }
    }

    /**
     * Unlike selectAllCheckBox this unticks every row of list, not just the current page; with
     * list null or empty the select-all flag is left as it was.
     */
    public void unselectAllCheckBox() {
        if (this.list != null) {
            for (int i = 0; i < list.size(); i++) {
                GmoodleMdlRole s = list.get(i);
                getItemCheckBox().put(s.getId(), false);
                setCtrSelectAllCheckBox(false);
            }
        }
    }

    /**
     * Takes the first ticked id in HashMap iteration order, which need not be the order of
     * ticking, so with several ticked rows any one of them may be chosen; with none ticked dto is
     * unchanged.
     */
    public void setDtoByItemCheckBoxSelected() {
        List list = getIdItemCheckBoxSelected();
        if (list != null && !list.isEmpty()) {
            setDto(new Long(list.get(0).toString()));
        }
    }

    /**
     * Linear search of list by id; when no entry matches, dto keeps its previous value. Both list
     * and id must be non-null.
     */
    public void setDto(Long id) {
        for (int i = 0; i < this.getList().size(); i++) {
            GmoodleMdlRole v = this.getList().get(i);
            if (v.getId().longValue() == id.longValue()) {
                setDto(v);
                break;
            }
        }
    }

    /**
     * For each ticked id, setDto(Long) moves dto to the matching role. The id check afterwards is
     * needed because a missing id leaves dto on the previous role, which would otherwise be added
     * twice. dto ends on the last role found.
     */
    public void setListAuxByItemCheckBoxSelected() {
        List list = getIdItemCheckBoxSelected();
        setListAux(new ArrayList<GmoodleMdlRole>());
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Long idSel = new Long(list.get(i).toString());
                setDto(idSel);
                if (getDto() != null && idSel.equals(getDto().getId())) {
                    getListAux().add(getDto());
                }
            }
        }
    }


    /**
     * Replaces the map rather than clearing it, so a map handed out earlier by getItemCheckBox
     * keeps its old flags.
     */
    public void limparItemIdCheckBox() {
        itemCheckBox = new HashMap<Long,Boolean>();
    }

    /**
     * Returns the keys whose flag is true, in HashMap iteration order; an empty map gives an empty
     * list, never null.
     */
    public List getIdItemCheckBoxSelected() {
        List l = new ArrayList();
        Iterator it = this.itemCheckBox.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            if ((Boolean) pairs.getValue()) {
                l.add(pairs.getKey());
            }
        }
        return l;
    }

    /**
     * Same selection as getIdItemCheckBoxSelected, stored into ids instead of returned.
     */
    public void setIdsByItemCheckBoxSelected() {
        List l = new ArrayList();
        Iterator it = this.getItemCheckBox().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            if ((Boolean) pairs.getValue()) {
                l.add(pairs.getKey());
            }
        }
        setIds(l);
    }
    /*
     * fim do bloco que gerencia item CheckBox
     */

    public List<GmoodleMdlRole> getDefaulList() {
        // Fixed default roles with role ids 5, 3, 4, 2 and 6 in that order, each labelled from the
        // bundle key that getDefaultName uses for the same id; only idRole and name are set.
        List<GmoodleMdlRole> dlist = new ArrayList<GmoodleMdlRole>();
     
        GmoodleMdlRole aluno = new  GmoodleMdlRole();
        aluno.setIdRole(5L);
        aluno.setName(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "aluno"));
        dlist.add(aluno);
        
        GmoodleMdlRole tutor = new  GmoodleMdlRole();
        tutor.setIdRole(3L);
        tutor.setName(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "tutor"));
        dlist.add(tutor);
        
        GmoodleMdlRole tutornedit = new  GmoodleMdlRole();
        tutornedit.setIdRole(4L);
        tutornedit.setName(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "tutornedit"));
        dlist.add(tutornedit);
        
        GmoodleMdlRole autorCurso = new  GmoodleMdlRole();
        autorCurso.setIdRole(2L);
        autorCurso.setName(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "autorCurso"));
        dlist.add(autorCurso);
        
        GmoodleMdlRole visitante = new  GmoodleMdlRole();
        visitante.setIdRole(6L);
        visitante.setName(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "visitante"));
        dlist.add(visitante);        
       
        return dlist;
    }
    
    /**
     * The default set without the entry for role id 5 and its aluno key, keeping the other four in
     * the same order.
     */
    public List<GmoodleMdlRole> getDefaulListNonStudent() {
        List<GmoodleMdlRole> dlist = new ArrayList<GmoodleMdlRole>();
     
        GmoodleMdlRole tutor = new  GmoodleMdlRole();
        tutor.setIdRole(3L);
        tutor.setName(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "tutor"));
        dlist.add(tutor);
        
        GmoodleMdlRole tutornedit = new  GmoodleMdlRole();
        tutornedit.setIdRole(4L);
        tutornedit.setName(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "tutornedit"));
        dlist.add(tutornedit);
        
        GmoodleMdlRole autorCurso = new  GmoodleMdlRole();
        autorCurso.setIdRole(2L);
        autorCurso.setName(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "autorCurso"));
        dlist.add(autorCurso);
        
        GmoodleMdlRole visitante = new  GmoodleMdlRole();
        visitante.setIdRole(6L);
        visitante.setName(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "visitante"));
        dlist.add(visitante);        
       
        return dlist;
    }

    /**
     * Prefers the loaded list and falls back to the fixed defaults when list is null or empty. The
     * item value is idRole, not the entity id, and the label is the name, or the shortname when
     * Param.temValor finds no name.
     */
    @Override
    public void initItem() throws Exception {
        List<GmoodleMdlRole> list = null;
        if (this.getList() != null && this.getList().size()!= 0 ) {
            list = this.getList();
        } else {
            list = this.getDefaulList();
        }
        SelectItem[] item = new SelectItem[list.size()];
        for (int i = 0; i < list.size(); i++) {
            GmoodleMdlRole v = list.get(i);
            String name = v.getName();
            if(!Param.temValor(name)){
                 name =  v.getShortname();
            }           
          
            item[i] = new SelectItem(v.getIdRole(), name);
        }


        setItem(item);
    }
    
    /**
     * With a portal id, items come from that portal's roles with the same name-or-shortname label;
     * with null, initItemDefault fills itemDefault and item is left unchanged.
     */
    public void initItem(Long idPortal) throws Exception {
        if(idPortal != null){
            List<GmoodleMdlRole> list = this.findByPortal(idPortal);
            SelectItem[] item = new SelectItem[list.size()];
            for (int i = 0; i < list.size(); i++) {
                 GmoodleMdlRole v =  list.get(i);
                 String name = v.getName();
                 if(!Param.temValor(name)){
                      name =  v.getShortname();
                 }           
                item[i] = new SelectItem(v.getIdRole(),  name);
            }
            setItem(item);
            
        }else{
            initItemDefault();
        }
       
    }
    
    /*
    * Papeis padrao sem o role de aluno
    */
    public void initItemNonStudent() throws Exception {
        // Always uses the fixed four-role set, never the facade.
        List<GmoodleMdlRole> list = this.getDefaulListNonStudent();
        SelectItem[] item = new SelectItem[list.size()];
        for (int i = 0; i < list.size(); i++) {
            GmoodleMdlRole v = list.get(i);
            String name = v.getName();
            if(!Param.temValor(name)){
                 name =  v.getShortname();
            }         
            item[i] = new SelectItem(v.getIdRole(),  name);
        }
        setItemNonStudent(item);
    }
    
    /*
     * Papeis excluindo o role guest, user, admin e frontpage
    */
    public void initItemNonStudent(Long idPortal) throws Exception {
        // Keeps a portal's roles that have a shortname, whose idRole is not listed in the portal's
        // gradebookroles setting and whose shortname is none of guest, user, admin or frontpage;
        // roles with shortnames student, guest and editor, where student's id is in
        // gradebookroles, leave only editor. With null the fixed non-student defaults are used.
        if(idPortal != null){
            //excluir as referência as roles de gradebookroles nas conf portal
            String gradebookroles = "";
            // existValue is checked first so getValue is only asked for a key the portal has.
            if(localEjb.getMdlConfig().existValue(idPortal, "gradebookroles")){
               gradebookroles = localEjb.getMdlConfig().getValue(idPortal, "gradebookroles");
            }
            // Only the map's keys are consulted below, compared with each role's idRole.
            Map<Long, Boolean> mgradebookroles = Param.convertStringToMapLong(gradebookroles);
            List<GmoodleMdlRole> list = this.findByPortal(idPortal);
            List<GmoodleMdlRole> listAux = new ArrayList<GmoodleMdlRole>();
            for (int i = 0; i < list.size(); i++) {
                 GmoodleMdlRole v =  list.get(i);
                 if(!mgradebookroles.containsKey(v.getIdRole()) && Param.temValor(v.getShortname()) && !v.getShortname().equals("guest") 
                        && !v.getShortname().equals("user") && !v.getShortname().equals("admin") && !v.getShortname().equals("frontpage") ){
                    listAux.add(v);
                 }
                 
            }
            
            SelectItem[] item = new SelectItem[listAux.size()];
            for (int i = 0; i < listAux.size(); i++) {
                 GmoodleMdlRole v =  listAux.get(i);
                 String name = v.getName();
                 if(!Param.temValor(name)){
                      name =  v.getShortname();
                 }           
                item[i] = new SelectItem(v.getIdRole(),  name);
            }
            setItemNonStudent(item);
            
        }else{
            initItemDefaultNonStudent();
        }
       
    }
    

    /**
     * Same as initItem(Long) but takes the portal from the bean's portal property, and falls back
     * to itemDefault when it is null.
     */
    public void initItemByPortal() throws Exception {
       if(this.getPortal() != null){
            List<GmoodleMdlRole> list = this.findByPortal(this.getPortal());
            SelectItem[] item = new SelectItem[list.size()];
            for (int i = 0; i < list.size(); i++) {
                 GmoodleMdlRole v =  list.get(i);
                 String name = v.getName();
                 if(!Param.temValor(name)){
                      name =  v.getShortname();
                 }           
                item[i] = new SelectItem(v.getIdRole(),  name);
            }
            setItem(item);
            
        }else{
            initItemDefault();
        }
    }    
    
    
    /**
     * Labels use name directly with no shortname fallback, since the default entries carry no
     * shortname.
     */
    public void initItemDefault(){
        List<GmoodleMdlRole> dlist = this.getDefaulList();
        SelectItem[] item = new SelectItem[dlist.size()];
        for (int i = 0; i < dlist.size(); i++) {
             GmoodleMdlRole v =  dlist.get(i);
             item[i] = new SelectItem(v.getIdRole(),  v.getName());
        }
        setItemDefault(item);
    }
    
    /**
     * Writes itemNonStudent, the same field initItemNonStudent fills, so a later call of either
     * replaces the other's items.
     */
    public void initItemDefaultNonStudent(){
        List<GmoodleMdlRole> dlist = this.getDefaulListNonStudent();
        SelectItem[] item = new SelectItem[dlist.size()];
        for (int i = 0; i < dlist.size(); i++) {
             GmoodleMdlRole v =  dlist.get(i);
             item[i] = new SelectItem(v.getIdRole(),  v.getName());
        }
        setItemNonStudent(item);
    }
    
    /**
     * Reverse of the default lists: maps the five default role ids to their bundle labels; null or
     * any other id gives an empty string.
     */
    public String getDefaultName(Long roleId){
        if(roleId == null){
           return "";
        }
        if(roleId.intValue() == 5){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "aluno");
        }
        
        if(roleId.intValue() == 3){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "tutor");
        }
        
        if(roleId.intValue() == 4){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "tutornedit");
        }
        
        if(roleId.intValue() == 2){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "autorCurso");
        }
        
        if(roleId.intValue() == 6){
            return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "visitante");
        }
        return "";
        
    }

    /**
     * Starts an empty selection; setListAuxByItemCheckBoxSelected also resets it before filling.
     */
    public void initListAux() throws Exception {
        setListAux(new ArrayList<GmoodleMdlRole>());
    }
    
    /**
     * Each element must be a String holding a number; other objects raise ClassCastException and
     * non-numeric text NumberFormatException. Unknown ids yield empty labels, so the result has
     * one entry per id, e.g. "5" and "9" give the aluno label and an empty string.
     */
    public List getNameDefault(List ids) throws Exception {
        List lname = new ArrayList();
        if(ids == null){          
            return lname;
        }
        for(int i =0; i< ids.size(); i++){
            String v = (String) ids.get(i);
            Long vl = Long.parseLong(v);            
            String name = this.getDefaultName(vl);
            lname.add(name);
        }
        return lname;
    }
    
    /**
     * Connects on first use when no factory is set, then asks the facade of the current type; with
     * another type the result is null.
     */
    public GmoodleMdlRole find(Long id) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        GmoodleMdlRole r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = this.localBeans.find(id);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = this.remoteBeans.find(id);
        }
        return r;
    }
    
    /**
     * The result is null when the connection type is neither 10 nor 11.
     */
    public List<GmoodleMdlRole> findByPortal(Long idPortal) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<GmoodleMdlRole> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = this.localBeans.findByPortal(idPortal);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = this.remoteBeans.findByPortal(idPortal);
        }
        return r;
    }


    /*
     * Pesquisar - inicio bloco
     */
    public List<GmoodleMdlRole> search(GmoodleMdlRoleDTOP pesq) throws Exception {
        // Like find, each search method makes sure a factory exists before doing anything else.
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<GmoodleMdlRole> r = null;
        return r;
    }

    public Long searchCount(GmoodleMdlRoleDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        Long r = null;
        return r;
    }
    
    public List<GmoodleMdlRole> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlRoleDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<GmoodleMdlRole> r = null;
        return r;
    }

    public Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlRoleDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        Long r = null;
        return r;
    }
    /*
     * Pesquisar - fim bloco
     */
    public int deleteByIdPortal(Long idPortal) throws Exception {
        // Returns the count reported by the facade, or 0 when the factory type is neither local
        // nor remote.
        if (getFabricaConexao() == null) {
            getConexao();
        }
        int r = 0;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = this.localBeans.deleteByIdPortal(idPortal);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = this.remoteBeans.deleteByIdPortal(idPortal);
        }
        return r;
    }

    /**
     * Clears the filters of related beans before forwarding, so the detail page starts them
     * unfiltered; returning null gives JSF no navigation outcome since the forward already chose
     * the page.
     */
    public String exibirDetalhe() throws Exception {
        refreshRequest();
        limparDtopRequest();
        JSF.forward("/role/detalhe.jsf");
        return null;
    }

    /**
     * Looks the current dto's role up through a JDBC connection for its portal. The result is a
     * fresh empty role unless exactly one row matches; failures are printed and also yield the
     * empty role. dto must hold idRole and a portal.
     */
    public GmoodleMdlRole findRemoteById() throws Exception {
        GmoodleMdlRole r = new GmoodleMdlRole();     
        this.initDtop();
        this.getDtop().setIdRole(getDto().getIdRole());
        Connection con = null;
        Statement stm = null;
        try {
            con = FabricaConexaoSQL.getConexao(getDto().getIdPortal());
            stm = con.createStatement();
            List<GmoodleMdlRole> list = this.searchRemote(stm, getDto().getIdPortal(), this.getDtop());
            if (list != null && list.size() == 1) {
                r =  list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The filter is reset also after an exception, so dtop no longer carries idRole.
            this.initDtop();
            // The Statement is closed before its connection; both are null-checked because opening
            // may fail part way.
            if (stm != null) {
                stm.close();
            }
            if (con != null) {
                con.close();
            }
        }
        return r;
    }

    /**
     * Resets the filter of each related bean and puts the group members, log and role assignment
     * beans back into the request under their names; the role assignment bean also gets acesso 0.
     */
    public void limparDtopRequest() throws Exception {

        MdlGroupsMembersBean mdlMdlGroupsMembers =  GestorRequest.getGroupsMembers(1);
        mdlMdlGroupsMembers.initDtop();
        HttpRequest.setRequest("mdlGroupsMembers", mdlMdlGroupsMembers);

        MdlLogBean mdlLog =  GestorRequest.getMdlLog();
        mdlLog.initDtop();
        HttpRequest.setRequest("mdlLog", mdlLog);
        
        MdlCourseModulesBean mdlCourseModules =  GestorRequest.getMdlCourseModules(1);
        mdlCourseModules.initDtop();
       
        MdlRoleAssignmentsBean mdlRoleAssignments =  GestorRequest.getMdlRoleAssignments(1);
        mdlRoleAssignments.initDtop();
        mdlRoleAssignments.setAcesso(0);
        HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);
    }

    /**
     * Ticks from the previous page are cleared first, then the database page bounds are copied
     * into the filter. With dataBase 10 the count is taken before the page so pagination knows the
     * total; with 20 a portal must be chosen, or an error message is added and nothing runs. Any
     * other value only updates pagination. Always returns null, staying on the current view.
     */
    public String pesquisar() throws Exception {
        this.unselectAllCheckBox();
        this.getPaginacao().updateXyDbByIndex();
        this.getDtop().setPaginarX(this.getPaginacao().getXyDb().getX());
        this.getDtop().setPaginarY(this.getPaginacao().getXyDb().getY());
        if(this.getDataBase() == 10){
            this.getPaginacao().initDb(this.searchCount(this.getDtop()));
            this.setList(this.search(this.getDtop()));
        } else if(this.getDataBase() == 20){
            if(this.getDtop().getIdPortal() == null){
                this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "list", "msgSelecPortal");
                return null;
            }
            // The portal entity is resolved on every search, so it follows the chosen portal filter.
            if(this.getDto() != null){
                PortalBean portal = new PortalBean(2);
                this.getDto().setIdPortal(portal.find(this.getDtop().getIdPortal()));
            }

            Connection con = null;
            Statement stm = null;
            try {
                // The connection is opened for the portal entity just resolved into dto; count and
                // page share one Statement, closed in finally.
                con = FabricaConexaoSQL.getConexao(getDto().getIdPortal());
                stm = con.createStatement();
                this.getPaginacao().initDb(this.searchCountRemote(stm, getDto().getIdPortal(), this.getDtop()));
                this.setList(this.searchRemote(stm, getDto().getIdPortal(), this.getDtop()));
            } catch (Exception e) {
                // A failed remote search leaves list as it was and reports through the
                // msgErroPesquisaRamota bundle key.
                this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "list", "msgErroPesquisaRamota");
                e.printStackTrace();
            } finally {
                if (stm != null) {
                    stm.close();
                }
                if (con != null) {
                    con.close();
                }
            }
           
        }
        return null;
    }

    /* gestao de sessao - inicio */
    public void refreshRequest() {
        // Failures while fetching the request are printed and the previous request stays in place.
        if (!isExecFromJsp()) {
            try {
                setRequest(HttpRequest.getRequest());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    /* gestao de sessao - fim */

    public void initDto() {
        setDto(new GmoodleMdlRole());
    }

    /**
     * Refreshes the request first so the filter is tagged with the current session's id; earlier
     * filter values, including page bounds and portal, are dropped.
     */
    public void initDtop() {
        refreshRequest();
        setDtop(new GmoodleMdlRoleDTOP());
        this.getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
    }

    public void initDtoCollection() {
    }

    /**
     * Reads the general configuration for the current request; when it names a default connection,
     * dataBase takes it, and for 20 the default portal becomes the filter's portal so pesquisar
     * can run without choosing one.
     */
    public void initConf() throws Exception{
        ConfGeralBean confGeral = new ConfGeralBean(this.getRequest());
        if(confGeral.getConexaoPadrao() != null){
            this.setDataBase(confGeral.getConexaoPadrao());
            if(this.getDataBase() == 20){
                 this.getDtop().setIdPortal(confGeral.getPortalPadrao());
            }
        }
    }

    public List<GmoodleMdlRole> getList() {
        return list;
    }

    public void setList(List<GmoodleMdlRole> list) {
        this.list = list;
    }

    public GmoodleMdlRole getDto() {
        return dto;
    }

    public void setDto(GmoodleMdlRole dto) {
        this.dto = dto;
    }

    public List<GmoodleMdlRole> getListAux() {
        return listAux;
    }

    public void setListAux(List<GmoodleMdlRole> listAux) {
        this.listAux = listAux;
    }

    public GmoodleMdlRoleDTOP getDtop() {
        return dtop;
    }

  

    public void setDtop(GmoodleMdlRoleDTOP dtop) {
        this.dtop = dtop;
    }

    public int getDataBase() {
        return dataBase;
    }

    public void setDataBase(int dataBase) {
        this.dataBase = dataBase;
    }

    /**
     * Builds items on first read; an exception from initItem is swallowed, leaving item null until
     * a later read succeeds.
     */
    public SelectItem[] getItem() {
        if (item == null) {
            try {
                initItem();
            } catch (Exception e) {
            }
        }
        return item;
    }

    @Override
    public void setItem( SelectItem[] item) {
        this.item = item;
    }

    public Autorizacao getAutorizacao() {
        return autorizacao;
    }

    public void setAutorizacao(Autorizacao autorizacao) {
        this.autorizacao = autorizacao;
    }

    public long getModulo() {
        return modulo;
    }

    public void setModulo(long modulo) {
        this.modulo = modulo;
    }

    public Menssages getMensagem() {
        return mensagem;
    }

    public void setMensagem(Menssages mensagem) {
        this.mensagem = mensagem;
    }

    /**
     * Created once, sized from the session's memory and database row settings and memory page
     * limit; without a session, or on any error, plain defaults are used. With no request it stays
     * null.
     */
    public Paginacao getPaginacao() {
        try {
            if (paginacao == null && getRequest() != null) {
                Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
                if(sessao != null){
                    paginacao = new Paginacao(sessao.getPaginarMemoriaRows(), sessao.getPaginarBDRows(),sessao.getPaginarMemoriaMaxPages());
                }else{
                    paginacao = new Paginacao();
                }
            }
        } catch (Exception e) {
            paginacao = new Paginacao();
        }
        return paginacao;
    }

    public void setPaginacao(Paginacao paginacao) {
        this.paginacao = paginacao;
    }

    public boolean isPesquisarInstancia() {
        return pesquisarInstancia;
    }

    public void setPesquisarInstancia(boolean pesquisarInstancia) {
        this.pesquisarInstancia = pesquisarInstancia;
    }

    public boolean isCtrSelectAllCheckBox() {
        return ctrSelectAllCheckBox;
    }

    public void setCtrSelectAllCheckBox(boolean ctrSelectAllCheckBox) {
        this.ctrSelectAllCheckBox = ctrSelectAllCheckBox;
    }

    public Map<Long, Boolean> getItemCheckBox() {
        return itemCheckBox;
    }

   
    public void setItemCheckBox(Map<Long, Boolean> itemCheckBox) {
        this.itemCheckBox = itemCheckBox;
    }


    /**
     * Counted from itemCheckBox on each call, so a value passed to setCountItemCheckBoxSelected is
     * not what this returns.
     */
    public int getCountItemCheckBoxSelected() {
        return this.getIdItemCheckBoxSelected().size();
    }

    
    public void setCountItemCheckBoxSelected(int countItemCheckBoxSelected) {
        this.countItemCheckBoxSelected = countItemCheckBoxSelected;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

   

    public List getIds() {
        return ids;
    }

    public void setIds(List ids) {
        this.ids = ids;
    }    

    public int getQlist() {
        return qlist;
    }

    public void setQlist(int qlist) {
        this.qlist = qlist;
    }

    public int getQlistAux() {
        return qlistAux;
    }

    public void setQlistAux(int qlistAux) {
        this.qlistAux = qlistAux;
    }
    
    public HttpServletRequest getRequest() {
        return request;
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    public boolean isExecFromJsp() {
        return execFromJsp;
    }

    public void setExecFromJsp(boolean execFromJsp) {
        this.execFromJsp = execFromJsp;
    }

    /**
     * Built from the fixed defaults on first read.
     */
    public SelectItem[] getItemDefault() {
         if(itemDefault == null){
            this.initItemDefault();
        }
        return itemDefault;
    }

    public void setItemDefault(SelectItem[] itemDefault) {
        this.itemDefault = itemDefault;
    }

    public Long getPortal() {
        return portal;
    }

    public void setPortal(Long portal) {
        this.portal = portal;
    }

    /**
     * On first read falls back to the four fixed non-student roles; once initItemNonStudent(Long)
     * has run, its portal-based items are returned instead.
     */
    public SelectItem[] getItemNonStudent() {
        if(itemNonStudent == null){
              this.initItemDefaultNonStudent();
        }
        return itemNonStudent;
    }

    public void setItemNonStudent(SelectItem[] itemNonStudent) {
        this.itemNonStudent = itemNonStudent;
    }



}
