/*
 * JSF backing bean that lists, selects and shows the detail of group records (GmoodleMdlGroups),
 * read either through an EJB facade or straight from a portal database over JDBC. The constructor
 * captures the HTTP request, reads connection settings from the session, looks up the matching
 * facade by JNDI and applies general configuration. pesquisar fills the paginated list, which
 * checkbox selections and the combo items are built from. The detail methods take the selected dto
 * and configure member, enrolment, section and log beans, storing them as request attributes. The
 * dataBase field (10 local, 20 remote) is shared by all of these and chooses which id field each
 * filter uses.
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
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlGroupsDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGroupsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlGroupsFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseModules;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGroups;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGroupsMembers;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.jsf.util.Format;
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

import org.ajax4jsf.model.KeepAlive;

/**
 * Annotated with Ajax4jsf KeepAlive, so the list, the filter and the checkbox map held in fields
 * persist between requests instead of being rebuilt each time.
 */
@KeepAlive
public class MdlCohortBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {

    /**
     * Group currently selected or shown in the detail; its idPortal also chooses the JDBC
     * connection for remote searches, and its ids feed the filters of the detail tabs.
     */
    private GmoodleMdlGroups dto;
    /**
     * Search filter passed to the facade; pesquisar writes the database page bounds into it, and
     * initDtop replaces it with a fresh instance, dropping any portal or criteria set before.
     */
    private GmoodleMdlGroupsDTOP dtop;
    /**
     * Current page of results; selectAllCheckBox indexes it with the paging bounds, and
     * setDto(Long) scans it linearly.
     */
    private List<GmoodleMdlGroups> list;
    /**
     * Groups gathered from the checked ids by setListAuxByItemCheckBoxSelected.
     */
    private List<GmoodleMdlGroups> listAux;
    /**
     * Only the facade matching the connection type is looked up by getConexao; the other stays
     * null or keeps an earlier lookup.
     */
    private GmoodleMdlGroupsFacadeRemote remoteBeans;
    private GmoodleMdlGroupsFacadeLocal localBeans;
    /**
     * Besides the source, it picks the id field used everywhere: getId and getCourseid().getId()
     * for 10, getIdGroup and getIdCourse for 20.
     */
    private int dataBase = 10; //10- Local 20- Remoto - Fonte de dados para trabalhar com as entidades deste bean
    /**
     * Combo items, built lazily by getItem through initItem.
     */
    private SelectItem[] item;
    private Converter formatParticipante;
    private Converter formatMediaAcessoParticipante;
    private int fontePesquisa = 10; //10- Local 20-Remota  - Fonte de dados onde foi encontrado o resultado da ultima pesquisa
    private Autorizacao autorizacao;
    private long modulo;
    private Menssages mensagem = new Menssages(); //Mensagens WEB para ser exibida na parte superior da pagina
    /**
     * Created on first use by getPaginacao from the row settings kept in the session.
     */
    private Paginacao paginacao;
    private boolean pesquisarInstancia;
    /**
     * Refreshed from the current faces request by refreshRequest unless execFromJsp is true.
     */
    private HttpServletRequest request;
    /**
     * When true, refreshRequest keeps the stored request instead of fetching the current one.
     */
    private boolean execFromJsp = false;
    //controle de selecao checkbox  
    private boolean ctrSelectAllCheckBox;
    /**
     * Checkbox state keyed by group id; unchecking writes false instead of removing the key, so
     * readers must filter on true.
     */
    private Map<Long, Boolean> itemCheckBox = new HashMap<Long, Boolean>();
    /**
     * getCountItemCheckBoxSelected recomputes the count from itemCheckBox instead of returning
     * this field.
     */
    private int countItemCheckBoxSelected;
    private Long id;
    /**
     * Raw id list filled by setIdsByItemCheckBoxSelected from the keys checked true.
     */
    private List ids;
    //controle opcao de consulatas
    private int qlist;
    private int qlistAux;
    //controle para saber qual sera o layout da tab do detalhe
    private String layoutDetalheTab = "ROLE_ASS"; //MEMBERS //SECAO //LOG //LOG_ACESSO //LOG_FLUXO 
    

    

    /**
     * Ao criar MdlCohortBean o construtor Verifica a Conexao, Carregar
     * Autorizacao e cria um entidade vazia
     */
    public MdlCohortBean() throws Exception {
        // The request is captured first because initDtop builds the filter entity from its session
        // id and getConexao reads the session attribute from it.
        setRequest(HttpRequest.getRequest());
        this.getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
        initDto();
        initDtop();
        getConexao();
        // Authorization is taken from the course privilege set of PrivilegioBean.
        this.setAutorizacao(new PrivilegioBean().getCourse());
        // Runs last because it may overwrite dataBase and set the default portal on the filter
        // that initDtop has just created.
        initConf();
        
    }

    /**
     * Lighter constructor used when the bean is built by another bean; nivel 1 repeats the default
     * setup except initConf, so dataBase stays 10, and any other value leaves request, dto, dtop
     * and both facades null.
     */
    public MdlCohortBean(int nivel) throws Exception {
        if (nivel == 1) {// Cria um cloneMdlCohort
            setRequest(HttpRequest.getRequest());
            this.getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
            initDto();
            initDtop();
            getConexao();
            this.setAutorizacao(new PrivilegioBean().getCourse());
        }
    }

    //**Db
    /**
     * Carregar todas as instancias do banco para a lista estar disponivel para
     * outra operacao
     */
    public void initList() throws Exception {
        // Loads every record through the facade of the current connection type; with any other
        // type the list is left as it was.
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {

            this.setList(localBeans.findAll());

        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {

            this.setList(remoteBeans.findAll());
        }
    }

    /**
     * Definir a conexao que sera usada no bean e fazer a busca do servico-&gt;
     * Local: Verifica a variavel sessao {@link Sessao}
     */
    public void getConexao() throws Exception {
        // Refreshed first so the session attribute below is read from the current request.
        refreshRequest();
        Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");

        // A new factory replaces the previous one on every call; a session connection value of 0
        // or a missing conf keeps the factory defaults.
        setFabricaConexao(new FabricaConexao());
        if (sessao != null && sessao.getConexaoPadrao() != null) {
            if (sessao.getConexaoPadrao().getConexao() != 0) {
                this.getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
            }
            if (sessao.getConexaoPadrao().getConf() != null) {
                this.getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
            }
        }
        this.getFabricaConexao().getConexao();

        // The JNDI lookup uses the server version and EAR name from the superclass and assigns
        // only the facade matching the type, which later methods then call.
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans = (GmoodleMdlGroupsFacadeLocal) this.getFabricaConexao().lookupJndi(this.getServerVersion(), this.getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlGroupsFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGroupsFacadeLocal");
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans = (GmoodleMdlGroupsFacadeRemote) this.getFabricaConexao().lookupJndi(this.getServerVersion(), this.getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlGroupsFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlGroupsFacadeRemote");
        }
    }

    //**CHECK BOX

    /**
     * Selecionar todos Check Box da pagina <br>Esse método De acordo com a
     * pagina atual utiliza set checkBox para cada item da lista atual que
     * esta aparecendo na tela.
     */
    
    public void selectAllCheckBox() {
        // getXY computes the X..Y index range of the page on screen for a list of this size; the
        // loop treats Y as inclusive and checks only those ids, leaving other pages untouched.
        this.getPaginacao().getXY(list.size());
        for (int i = this.getPaginacao().getX(); i <= this.getPaginacao().getY(); i++) {
            GmoodleMdlGroups s = list.get(i);
            this.getItemCheckBox().put(s.getId(), true);
            // The select-all flag is set inside the loop, so an empty range leaves it unchanged.
            this.setCtrSelectAllCheckBox(true);
        }
    }
    

    /**
     * Esse metodo e o unselectAllcheckBox <br> utiliza set checkBox para cada
     * item da lista atual
     */   
    
    public void unselectAllCheckBox()  {
        // A null list is skipped; otherwise every id of the current list is set to false, while
        // ids from other lists keep their state.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                GmoodleMdlGroups s = list.get(i);
                this.getItemCheckBox().put(s.getId(), false);
                this.setCtrSelectAllCheckBox(false);
            }
        }
    }

    
    /**
     * Takes the first id in HashMap iteration order, not the order of clicking; with nothing
     * checked the dto is left as it was.
     */
    public void setDtoByItemCheckBoxSelected() {
        List list = this.getIdItemCheckBoxSelected();
        if (list != null && !list.isEmpty()) {
            // The key is converted through its string form into a Long before the lookup.
            this.setDto(new Long(list.get(0).toString()));
        }      
    }    
    
    
    /**
     * Linear search of the current list by local id (getId), whatever dataBase is; when no entry
     * matches, dto keeps its previous value.
     */
    public void setDto(Long id) {
        for (int i = 0; i < this.getList().size(); i++) {
            GmoodleMdlGroups v = this.getList().get(i);
            if (v.getId().longValue() == id.longValue()) {
                setDto(v);
                break;
            }
        }
    }
        
    
    /**
     * Rebuilds listAux from the checked ids, reusing setDto(Long) as the lookup; dto ends up as
     * the last group found.
     */
    public void setListAuxByItemCheckBoxSelected() {
        List list = this.getIdItemCheckBoxSelected();
        this.setListAux(new ArrayList<GmoodleMdlGroups>());
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Long idSel = new Long(list.get(i).toString());
                setDto(idSel);
                // The id check skips ids missing from the list: with ids {5, 9} checked and only 5
                // listed, setDto(9) leaves dto at 5, the check fails and 9 is not added.
                if (getDto() != null && idSel.equals(getDto().getId())) {
                    this.getListAux().add(this.getDto());
                }
            }
        }
    }
    
        
    /**
     * Limpar os ID selecionados utilizando check-box Map<Long Boolean>
     */
    public void limparItemIdCheckBox()  {
        // Replaces the map instead of clearing it, so any map obtained earlier through
        // getItemCheckBox keeps the old entries.
        itemCheckBox = new HashMap<Long, Boolean>();
    }
    
    
    /**
     * buscar os ID selecionados utilizando check-box Map<Long Boolean>
     *
     * @return List: Lista com os ID's
     */
      
    public List getIdItemCheckBoxSelected()  {
        // Collects the keys whose value is true, in HashMap iteration order; returns an empty list
        // when nothing is checked.
        List l = new ArrayList();
        Iterator it = itemCheckBox.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            if ((Boolean) pairs.getValue() == true) {
                l.add(pairs.getKey());
            }
        }
        return l;
    }
    
    
    /**
     * Same filtering as getIdItemCheckBoxSelected, but the result is stored in ids instead of
     * returned.
     */
    public void setIdsByItemCheckBoxSelected()  {
        List l = new ArrayList();
        Iterator it = this.getItemCheckBox().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            if ((Boolean) pairs.getValue() == true) {
                l.add(pairs.getKey());
            }
        }
        this.setIds(l);
    }
    
    /**
     * Iniciar o combo com os os registro da pagina
     */
    @Override
    public void initItem() throws Exception {
        // A null list triggers a search first, so the combo always reflects a loaded page.
        if (getList() == null) {
            pesquisar();
        }
        SelectItem[] item = new SelectItem[this.getList().size()];
        for (int i = 0; i < this.getList().size(); i++) {
            GmoodleMdlGroups v = this.getList().get(i);
            // The label is always the name; the value is the local id for 10 and idGroup for 20,
            // and any other dataBase leaves the slot null, e.g. dataBase 30 with 3 groups gives an
            // array of 3 nulls.
            if (this.getDataBase() == 10) {
                item[i] = new SelectItem(v.getId(), v.getName());
            } else if (this.getDataBase() == 20) {
                item[i] = new SelectItem(v.getIdGroup(), v.getName());
            }
        }
        setItem(item);
    }

    /**
     * Inicializa a lista auxiliar
     */
    public void initListAux() throws Exception {
        // Starts an empty auxiliary list so later code can add to it without a null check.
        setListAux(new ArrayList());
    }

    /**
     * Like the other facade wrappers below, it connects lazily when no factory exists yet and
     * returns the default (false, null or 0) when the connection type is neither local nor remote.
     */
    public boolean exist(Long id) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        boolean r = false;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.exist(id);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.exist(id);
        }
        return r;
    }

    /**
     * Returns the group with this local id through the facade of the current connection type.
     */
    public GmoodleMdlGroups find(Long id) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        GmoodleMdlGroups r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.find(id);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.find(id);
        }
        return r;
    }

    /**
     * Returns the records matching the filter, within the page bounds the caller wrote into it.
     */
    public List<GmoodleMdlGroups> search(GmoodleMdlGroupsDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<GmoodleMdlGroups> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.search(pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.search(pesq);
        }
        return r;
    }

    /**
     * Counts all matches of the filter, used to size the database paging.
     */
    public Long searchCount(GmoodleMdlGroupsDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        Long r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.searchCount(pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.searchCount(pesq);
        }
        return r;
    }

    /**
     * The statement is passed through unchanged; the caller opens it and closes it together with
     * its connection.
     */
    public List<GmoodleMdlGroups> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlGroupsDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<GmoodleMdlGroups> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.searchRemote(stm, portal, pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.searchRemote(stm, portal, pesq);
        }
        return r;
    }

    /**
     * Count counterpart of searchRemote, run on the caller's statement.
     */
    public Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlGroupsDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        Long r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.searchCountRemote(stm, portal, pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.searchCountRemote(stm, portal, pesq);
        }
        return r;
    }

    /**
     * Returns the number reported by the facade, 0 when no facade type matches.
     */
    public int deleteByIdPortal(Long idPortal) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        int r = 0;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.deleteByIdPortal(idPortal);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.deleteByIdPortal(idPortal);
        }

        return r;
    }

    /**
     * Encaminha para o detalhe
     *
     * @return null
     */
    public String exibirDetalhe() throws Exception {
        // Child-bean filters are reset before the enrolment tab is loaded, so the detail page
        // opens with fresh criteria; returning null leaves navigation to the explicit forward.
        refreshRequest();
        limparDtopRequest();
        getMatricula();
        JSF.forward("/grupo/detalhe.jsf");
        return null;
    }

    /**
     * Muda a forma de trabalhar com os dados entre as bases LOCAL x REMOTA
     *
     */
    public String changeDataBase() throws Exception {
        // dataBase already holds the newly chosen source; if the shown record does not exist
        // there, the choice is reverted, an error is attached to the option component and nothing
        // is reloaded.
        if (this.getDataBase() == 20) {// BASE REMOTA
            GmoodleMdlGroups r = findRemoteById();
            // findRemoteById returns an empty new entity when it finds no single match, so a null
            // or 0 id means the group is missing remotely.
            if (r == null || r.getId() == null || r.getId() == 0) {
                setDataBase(10);
                this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:optionChangeDataBase", "msgRegNaoExisteBaseRemota");
                return null;
            } else {
                // The remote lookup runs a second time to take the record that replaces dto.
                setDto(findRemoteById());
            }
        } else if (this.getDataBase() == 10) { //BASE LOCAL
            // Checks the local base by the dto's local id and reloads dto from it.
            if (!exist(this.getDto().getId())) {
                setDataBase(20);
                this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:optionChangeDataBase", "msgRegNaoExisteBaseLocal");
                return null;
            } else {
                setDto(find(this.getDto().getId()));//Consultar base Local
            }
        }
        // Only the enrolment and the three log tabs are reloaded; MEMBERS and SECAO keep their
        // previous data.
        if (this.getLayoutDetalheTab().equals("ROLE_ASS")) {
            searchMatricula();
        } else if (this.getLayoutDetalheTab().equals("LOG")) {
            searchLog();
        } else if (this.getLayoutDetalheTab().equals("LOG_ACESSO")) {
            searchLogAcesso();
        } else if (this.getLayoutDetalheTab().equals("LOG_FLUXO")) {
            searchLogFluxo();
        }
        return null;
    }

    /**
     * Consulta voltando DTO da base remota com o mesmo idGroup do DTO
     *
     * @return DTO
     */
    public GmoodleMdlGroups findRemoteById() throws Exception {
        // Starts from an empty entity so callers get a non-null result with a null id on failure;
        // the filter is rebuilt to hold only the dto's idGroup.
        GmoodleMdlGroups r = new GmoodleMdlGroups();
        this.initDtop();
        this.getDtop().setIdGroup(this.getDto().getIdGroup());

        Connection con = null;
        Statement stm = null;
        try {
            // The connection is opened for the portal of the current dto.
            con = FabricaConexaoSQL.getConexao(this.getDto().getIdPortal());
            stm = con.createStatement();
            List<GmoodleMdlGroups> list = searchRemote(stm, this.getDto().getIdPortal(), this.getDtop());
            // Only an exact single match is accepted; zero or several rows keep the empty entity.
            if (list != null && list.size() == 1) {
                r = list.get(0);
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, so callers see the empty entity rather than an
            // exception.
            e.printStackTrace();
        } finally {
            // The filter is reset to a fresh one even on success, which drops any criteria or
            // portal the page had set; the statement is closed before its connection.
            this.initDtop();
            if (stm != null) {
                stm.close();
            }
            if (con != null) {
                con.close();
            }
        }

        return r;
    }

    public void limparDtopRequest() throws Exception {
        // Resets the filters of four child beans; the members, log and role-assignment beans are
        // written back under their request keys.
        MdlGroupsMembersBean mdlMdlGroupsMembers = GestorRequest.getGroupsMembers(1);
        mdlMdlGroupsMembers.initDtop();
        HttpRequest.setRequest("mdlGroupsMembers", mdlMdlGroupsMembers);

        MdlLogBean mdlLog = GestorRequest.getMdlLog();
        mdlLog.initDtop();
        HttpRequest.setRequest("mdlLog", mdlLog);

        MdlCourseModulesBean mdlCourseModules = GestorRequest.getMdlCourseModules(1);
        mdlCourseModules.initDtop();

        MdlRoleAssignmentsBean mdlRoleAssignments = GestorRequest.getMdlRoleAssignments(1);
        mdlRoleAssignments.initDtop();
        // Access 0 makes searchMatricula take the enrolled-students branch instead of the activity
        // branch.
        mdlRoleAssignments.setAcesso(0);
        HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);
    }

    /**
     * Efetua a pesquisa e atualiza a propridade Lista
     *
     * @return null
     */
    public String pesquisar() throws Exception {
        // Checks on the current list are cleared before it is replaced.
        unselectAllCheckBox();

        // The database page bounds are recomputed from the current page index and copied into the
        // filter before counting and searching.
        this.getPaginacao().updateXyDbByIndex();
        this.getDtop().setPaginarX(this.getPaginacao().getXyDb().getX());
        this.getDtop().setPaginarY(this.getPaginacao().getXyDb().getY());

        if (this.getDataBase() == 10) { //BASE LOCAL
            // Counted first so the paging knows the total before the page of rows arrives.
            this.getPaginacao().initDb(this.searchCount(this.getDtop()));
            this.setList(this.search(this.getDtop()));
        } else if (this.getDataBase() == 20) {//BASE REMOTA

            // A remote search needs a portal; without one an error is shown and the list keeps its
            // old content.
            if (this.getDtop().getIdPortal() == null) {
                this.getMensagem().add(FacesMessage.SEVERITY_ERROR, "list", "msgSelecPortal");
                return null;
            }
            // The dto's portal entity is loaded from the filter's portal id when it is empty or
            // holds another portal. The same portal then supplies the JDBC connection for both
            // count and search.
            if (this.getDto() != null && (this.getDto().getIdPortal() == null || !this.getDtop().getIdPortal().equals(this.getDto().getIdPortal().getId()))) {
                // Portal bean built with its lighter constructor, used here only to find the
                // portal entity.
                PortalBean portal = new PortalBean(2);
                this.getDto().setIdPortal(portal.find(this.getDtop().getIdPortal()));
            }

            Connection con = null;
            Statement stm = null;
            try {
                con = FabricaConexaoSQL.getConexao(this.getDto().getIdPortal());
                stm = con.createStatement();
                // One statement serves both the count and the page query; both are closed in
                // finally.
                this.getPaginacao().initDb(this.searchCountRemote(stm, this.getDto().getIdPortal(), this.getDtop()));
                this.setList(this.searchRemote(stm, this.getDto().getIdPortal(), this.getDtop()));
            } catch (Exception e) {
                // On failure the error message is shown and the list keeps its previous content.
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

    //**Consultas grupo
    /**
     * Efetua a pesquisa e atualiza a propridade Lista
     *
     * @return null
     */
    public String pesquisarAux() throws Exception {
    	// Same flow as pesquisar, except that checkbox states are not cleared and the local list
    	// size is printed to standard error.
    	System.err.println("PESQUISA GRUPO INICIAL ");
        getPaginacao().updateXyDbByIndex();
        getDtop().setPaginarX(this.getPaginacao().getXyDb().getX());
        getDtop().setPaginarY(this.getPaginacao().getXyDb().getY());

        if (this.getDataBase() == 10) { //BASE LOCAL
            getPaginacao().initDb(this.searchCount(getDtop()));
            setList(this.search(getDtop()));
            System.err.println("Lista retornada "+getList().size());
        } else if (this.getDataBase() == 20) {//BASE REMOTA

            if (getDtop().getIdPortal() == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "list", "msgSelecPortal");
                return null;
            }
            // As in pesquisar, the dto portal is reloaded when it is empty or differs from the
            // filter's portal.
            if (getDto() != null && (getDto().getIdPortal() == null || !getDtop().getIdPortal().equals(getDto().getIdPortal().getId()))) {
                PortalBean portal = new PortalBean(2);
                getDto().setIdPortal(portal.find(getDtop().getIdPortal()));
            }

            Connection con = null;
            Statement stm = null;
            try {
                con = FabricaConexaoSQL.getConexao(getDto().getIdPortal());
                stm = con.createStatement();
                this.getPaginacao().initDb(this.searchCountRemote(stm, getDto().getIdPortal(), this.getDtop()));
                this.setList(this.searchRemote(stm, getDto().getIdPortal(), this.getDtop()));
            } catch (Exception e) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "list", "msgErroPesquisaRamota");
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

    //**Membros
    /**
     * e atualiza o index GroupsMembers (request)
     * <br> utilizado para filtrar alunos
     *
     */
    public void searchMembros() throws Exception {
        // Fills the request members bean with the group's portal and the group id matching
        // dataBase, runs its search, then derives the ids of the users found.
        MdlGroupsMembersBean mdlMdlGroupsMembers = GestorRequest.getGroupsMembers();
        mdlMdlGroupsMembers.setDataBase(this.getDataBase());
        mdlMdlGroupsMembers.getDtop().setIdPortal(this.getDto().getIdPortal().getId());
        //Comparando id's base Local- Grupo 10, base remota - Grupo 20
        if (this.getDataBase() == 10) {
            mdlMdlGroupsMembers.getDtop().setGroupid(this.getDto().getId());
        } else if (this.getDataBase() == 20) {
            mdlMdlGroupsMembers.getDtop().setGroupid(this.getDto().getIdGroup());
        }
        mdlMdlGroupsMembers.setPesquisarInstancia(true);
        mdlMdlGroupsMembers.pesquisar();

        mdlMdlGroupsMembers.setIds(new ArrayList());
        if (mdlMdlGroupsMembers.getList() != null) {
            for (int i = 0; i < mdlMdlGroupsMembers.getList().size(); i++) {
                GmoodleMdlGroupsMembers o = mdlMdlGroupsMembers.getList().get(i);
                if (this.getDataBase() == 10) {
                    // User ids follow dataBase: the local id for 10, the remote idUser for 20.
                    mdlMdlGroupsMembers.getIds().add(o.getUserid().getId());
                } else if (this.getDataBase() == 20) {
                    mdlMdlGroupsMembers.getIds().add(o.getUserid().getIdUser());
                }

            }
        }
        // With no members the list becomes [0], so ids is never empty when later copied into the
        // enrolment and log filters.
        if (mdlMdlGroupsMembers.getIds().isEmpty()) {
            mdlMdlGroupsMembers.getIds().add(0);
        }
        HttpRequest.setRequest("mdlGroupsMembers", mdlMdlGroupsMembers);
    }

    /**
     * Atualiza a variavel de ambiente (request) e carrega o dtop com os dados
     * do grupo;
     */
    public void getMembros() throws Exception {
        // The new bean is stored under mdlGroupsMembers first; searchMembros then fetches a
        // members bean through GestorRequest and stores it back under the same key.
        this.setLayoutDetalheTab("MEMBERS");
        MdlGroupsMembersBean mdlMdlGroupsMembers = new MdlGroupsMembersBean(1);
        HttpRequest.setRequest("mdlGroupsMembers", mdlMdlGroupsMembers);
        this.searchMembros();

    }

    //** Matricula
    /**
     * e atualiza o index RoleAssignments (request), utilizado para procurar por
     * alunos matriculados e para atividades
     */
    public void searchMatricula() throws Exception {
        // getMembros switches the tab to MEMBERS, so the current tab is saved and restored around
        // the call.
        String tab = this.getLayoutDetalheTab();
        this.getMembros();
        this.setLayoutDetalheTab(tab);
        MdlGroupsMembersBean mdlMdlGroupsMembers = GestorRequest.getGroupsMembers();
        MdlRoleAssignmentsBean mdlRoleAssignments = GestorRequest.getMdlRoleAssignments();
        mdlRoleAssignments.setDataBase(this.getDataBase());  //Base de dados local ou remota
        mdlRoleAssignments.setPesquisarInstancia(true);

        // Access 0 lists enrolled users of the group's course; any other value runs the activity
        // query with the activity filter.
        if (mdlRoleAssignments.getAcesso() == 0) {
            //Buscar alunos do grupo
            mdlRoleAssignments.getDtop().setUserIds(mdlMdlGroupsMembers.getIds());
            mdlRoleAssignments.getDtop().setIdPortal(this.getDto().getIdPortal().getId());
            //Comparando id's base Local- curso 10, base remota - curso 20
            if (this.getDataBase() == 10) {
                mdlRoleAssignments.getDtop().setCourseId(this.getDto().getCourseid().getId());
            } else if (this.getDataBase() == 20) {
                mdlRoleAssignments.getDtop().setCourseId(this.getDto().getCourseid().getIdCourse());
            }

            // Date limits, the custom-date option and the excluded-user list are cleared so
            // earlier criteria do not narrow the enrolment list.
            mdlRoleAssignments.getDtop().setUserSyncronized(false);
            mdlRoleAssignments.getDtop().setUserIdsNot(null);
            mdlRoleAssignments.setData1(null);
            mdlRoleAssignments.setData2(null);
            mdlRoleAssignments.setDataPersonalizado(0);
            mdlRoleAssignments.pesquisar();

        } else {
            //Buscar alunos do grupo que fizeram a avaliação
            mdlRoleAssignments.getDtopActivity().setUserIds(mdlMdlGroupsMembers.getIds());
            mdlRoleAssignments.getDtopActivity().setIdPortal(this.getDto().getIdPortal().getId());
            //Comparando id's base Local- curso 10, base remota - curso 20
            if (this.getDataBase() == 10) {
                mdlRoleAssignments.getDtopActivity().setCourseId(this.getDto().getCourseid().getId());
            } else if (this.getDataBase() == 20) {
                mdlRoleAssignments.getDtopActivity().setCourseId(this.getDto().getCourseid().getIdCourse());
            }
            mdlRoleAssignments.getDtopActivity().setUserSyncronized(false);
            mdlRoleAssignments.getDtopActivity().setRoleid(mdlRoleAssignments.getDtopActivity().getRoleid());
            mdlRoleAssignments.getDtopActivity().setUserName(mdlRoleAssignments.getDtopActivity().getUserName());
            mdlRoleAssignments.pesquisarAtividade();
        }
        // The configured bean is stored back under mdlRoleAssignments.
        HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);
    }

    /**
     * Atualiza a variavel de ambiente (request) e carrega o dtop com os dados
     * do MdlCohort;
     */
    public void getMatricula() throws Exception {
        // Sets the enrolment tab and installs a fresh bean with access 0 before searching.
        this.setLayoutDetalheTab("ROLE_ASS");
        MdlRoleAssignmentsBean mdlRoleAssignments = new MdlRoleAssignmentsBean(1);
        mdlRoleAssignments.setAcesso(0);
        HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);
        this.searchMatricula();
    }

    //** Secao
    /**
     * e atualiza o index Course(request)
     * <br> Litar infomacoes para fazer o Path da tab secao
     *
     */
    public void searchSecao() throws Exception {
        // Lists the sections of the group's course, using the course id field that matches
        // dataBase.
        MdlCourseSectionsBean mdlCourseSections = GestorRequest.getMdlCourseSections();
        mdlCourseSections.initDtop();
        mdlCourseSections.setDataBase(this.getDataBase());
        //Conparando id's base Locale- curso 10, base remota - curso 20
        if (this.getDataBase() == 10) {
            mdlCourseSections.getDtop().setCourse(this.getDto().getCourseid().getId());
        } else if (this.getDataBase() == 20) {
            mdlCourseSections.getDtop().setCourse(this.getDto().getCourseid().getIdCourse());
        }
        mdlCourseSections.pesquisar();
        HttpRequest.setRequest("mdlCourseSections", mdlCourseSections);
    }

    /**
     * Atualizar a variavel de ambiente (request) e carregar o dtop com das
     * Sessoes do Curso;
     */
    public void getSecao() throws Exception {
        // Stores a fresh sections bean in the request before searchSecao runs.
        this.setLayoutDetalheTab("SECAO");
        MdlCourseSectionsBean mdlCourseSections = new MdlCourseSectionsBean(1);
        HttpRequest.setRequest("mdlCourseSections", mdlCourseSections);
        this.searchSecao();
    }

    //*** Log
    /**
     * Mapa onde sera colocado o descrição da atividade
     * <br> idModule: nome da atividade
     */
    public Map<Long, String> getMapNameAtividade() throws Exception {
        // Builds a module id to instance name map from the course modules of the group's course; a
        // repeated module id keeps the last name.
        MdlCourseModulesBean mdlCourseModules = new MdlCourseModulesBean(1);
        mdlCourseModules.setDataBase(this.getDataBase());
        mdlCourseModules.getDtop().setIdPortal(this.getDto().getIdPortal().getId());

        if (this.getDataBase() == 10) {
            mdlCourseModules.getDtop().setCourse(this.getDto().getCourseid().getId());
        } else if (this.getDataBase() == 20) {
            mdlCourseModules.getDtop().setCourse(this.getDto().getCourseid().getIdCourse());
        }
        mdlCourseModules.pesquisar();
        Map<Long, String> m = new HashMap();
        for (int i = 0; i < mdlCourseModules.getList().size(); i++) {
            GmoodleMdlCourseModules o = mdlCourseModules.getList().get(i);
            m.put(o.getIdModule(), o.getInstanceName());
        }
        return m;
    }

    /**
     * Parametros gerais do log,
     * <br>define idPortal, BD e alunos que participam do grupo
     */
    public void logFiltroPadrao() throws Exception {
        // Shared setup for the three log tabs: portal, data source and the ids of the group's
        // members as the user filter.
        MdlLogBean mdlLog = GestorRequest.getMdlLog();

        mdlLog.setPesquisarInstancia(true);
        mdlLog.setDataBase(this.getDataBase()); //Base de dados local ou remota
        mdlLog.getDtop().setIdPortal(this.getDto().getIdPortal().getId());

        // getMembros overwrites the tab with MEMBERS, so the tab is saved and restored, as in
        // searchMatricula.
        String tab = this.getLayoutDetalheTab();
        this.getMembros();
        this.setLayoutDetalheTab(tab);
        MdlGroupsMembersBean mdlMdlGroupsMembers = GestorRequest.getGroupsMembers();

        mdlLog.getDtop().setUserIds(mdlMdlGroupsMembers.getIds());

        // The activity name map is fetched only while empty, so a log bean kept in the request
        // reuses it; a new bean from getLog refetches it.
        if (mdlLog.getMcmidName().size() == 0) {
            mdlLog.setMcmidName(this.getMapNameAtividade());
        }
        HttpRequest.setRequest("mdlLog", mdlLog);
    }

    /**
     * Listar log,
     * <br>atualizar variavel de ambiente
     */
    public void searchLog() throws Exception {
        // Applies the shared log filter, then runs the plain log search and stores the bean.
        logFiltroPadrao();
        MdlLogBean mdlLog = GestorRequest.getMdlLog();
        mdlLog.pesquisar();
        HttpRequest.setRequest("mdlLog", mdlLog);
    }

    /**
     * Atualizar a variavel de ambiente (request)
     * <br>Carregar log
     */
    public void getLog() throws Exception {
        // A fresh log bean is installed so no earlier log filter or name map carries over.
        this.setLayoutDetalheTab("LOG");
        MdlLogBean mdlLog = new MdlLogBean(1);
        HttpRequest.setRequest("mdlLog", mdlLog);
        searchLog();
    }

    /**
     * Listar log acesso,
     * <br>atualizar variavel de ambiente
     */
    public void searchLogAcesso() throws Exception {
        logFiltroPadrao();
        MdlLogBean mdlLog = GestorRequest.getMdlLog();
        // Only a zero type is replaced; a type chosen on the page is kept.
        if (mdlLog.getItemTipo() == 0) { //Tipo padrao quando nenhum foi definido
            mdlLog.setItemTipo(5);
        }
        // Access log uses the grouping query of the log bean.
        mdlLog.pesquisarAgrupar();
        HttpRequest.setRequest("mdlLog", mdlLog);
    }

    /**
     * Atualizar a variavel de ambiente (request)
     * <br>Carregar log acesso
     */
    public void getLogAcesso() throws Exception {
        // Installs a fresh log bean and loads the access tab.
        this.setLayoutDetalheTab("LOG_ACESSO");
        MdlLogBean mdlLog = new MdlLogBean(1);
        HttpRequest.setRequest("mdlLog", mdlLog);
        searchLogAcesso();
    }

    /**
     * Listar log fluxo,
     * <br>atualizar variavel de ambiente
     */
    public void searchLogFluxo() throws Exception {
        logFiltroPadrao();
        MdlLogBean mdlLog = GestorRequest.getMdlLog();
        // The flow tab always forces type 20, overriding any type set before.
        mdlLog.setItemTipo(20);
        mdlLog.pesquisarFluxo();
        HttpRequest.setRequest("mdlLog", mdlLog);
    }

    /**
     * Atualizar a variavel de ambiente (request)
     * <br>Carregar log Fluxo
     */
    public void getLogFluxo() throws Exception {
        // Installs a fresh log bean and loads the flow tab.
        this.setLayoutDetalheTab("LOG_FLUXO");
        MdlLogBean mdlLog = new MdlLogBean(1);
        HttpRequest.setRequest("mdlLog", mdlLog);
        searchLogFluxo();
    }

    /**
     * Atualiza a requisicao atual, exceto quando executado a partir de JSP
     */
    public void refreshRequest()  {
        // A failure to get the request is printed and the previously stored request is kept.
        if (!isExecFromJsp()) {
            try {
                setRequest(HttpRequest.getRequest());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inicia o DTO
     */
    public void initDto() {
        // Leaves an empty group as dto so getters used by the pages have an object to read.
        setDto(new GmoodleMdlGroups());
    }

    /**
     * Inicia o DTOP
     */
    public void initDtop()  {
        // The request is refreshed first because the filter's entity is built from the session id
        // of that request.
        refreshRequest();
        setDtop(new GmoodleMdlGroupsDTOP());
        this.getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
    }

    /**
     * Inicia lista de DTO que define a relacao entre bean e entidade para cada
     * relação muitos-para-muitos da entidade atual com outros
     */
    public void initDtoCollection() {
    }

    public void initConf() throws Exception {
        // Applies the general configuration: with a default connection set, dataBase takes its
        // value, and in remote mode (20) the default portal is written into the filter.
        ConfGeralBean confGeral = new ConfGeralBean(this.getRequest());
        if (confGeral.getConexaoPadrao() != null) {
            setDataBase(confGeral.getConexaoPadrao());
            if (getDataBase() == 20) {
                this.getDtop().setIdPortal(confGeral.getPortalPadrao());
            }
        }
    }
    
   
    /**
     * Sempre que se mudar a categoria é necessario gerar uma nova lista de cursos para diminuir o numero de curso no
     * combo quando o bd e muito grande.
     *
     */
    public void changeCategory(ValueChangeEvent event) throws Exception {
        // Rebuilds the course combo for the filter's portal; a category value narrows it to that
        // tree, and null lists all courses of the portal.
        String idTree = (String) event.getNewValue();       
            MdlCourseBean mdlCourse = GestorRequest.getMdlCourse(1);
            mdlCourse.initDtop();
            mdlCourse.getDtop().setIdPortal(this.getDtop().getIdPortal());
            if (idTree != null) {
                HttpRequest.setRequest("mdlCourse", mdlCourse);
                mdlCourse.getDtop().setCategoryTree(idTree);
                mdlCourse.setList(mdlCourse.search(mdlCourse.getDtop()));
                mdlCourse.initItem(mdlCourse.getList(), false);
                HttpRequest.setRequest("mdlCourse", mdlCourse);
            } else {
                mdlCourse.setList(mdlCourse.search(mdlCourse.getDtop()));
                mdlCourse.initItem(mdlCourse.getList(), false);
                HttpRequest.setRequest("mdlCourse", mdlCourse);
            }
       
    }      
    
    
    //Converter
    /**
     * Coversor usado para formatar o numero de participantes da turma
     */
    public Converter getFormatParticipante() {
        // A new converter is returned on each call; it formats participant numbers from the access
        // count and user count and yields null for a null group or null user count.
        return new Converter() {
            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
                GmoodleMdlGroups v = (GmoodleMdlGroups) o;
                if (v == null) {
                    return null;
                }
                if (v.getUsercount() == null) {
                    return null;
                }
                return Format.numeroParticipante(v.getUseraccesscount(), v.getUsercount());
            }

            // Display only: converting text back always gives null.
            public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
                return null;
            }
        };
    }

    /**
     * Coversor usado para formatar a media de acesso por participante
     */
    public Converter getFormatMediaAcessoParticipante() {
        // Formats the average from the access count and the log count; only a null group is
        // checked here.
        return new Converter() {
            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
                GmoodleMdlGroups v = (GmoodleMdlGroups) o;
                if (v == null) {
                    return null;
                }
                return Format.mediaAcesso(v.getUseraccesscount(), v.getLogcount());
            }

            public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
                return null;
            }
        };
    }

    //Gets and sets
    /**
     * Lista de Interesse da classe
     */
    public List<GmoodleMdlGroups> getList() {
        return list;
    }

    public void setList(List<GmoodleMdlGroups> list) {
        this.list = list;
    }

    /**
     * DTO deste Bean
     */
    public GmoodleMdlGroups getDto() {
        return dto;
    }

    public void setDto(GmoodleMdlGroups dto) {
        this.dto = dto;
    }

    /**
     * Lista auxiliar
     */
    public List<GmoodleMdlGroups> getListAux() {
        return listAux;
    }

    public void setListAux(List<GmoodleMdlGroups> listAux) {
        this.listAux = listAux;
    }

    /**
     * DTOP deste Bean
     */
    public GmoodleMdlGroupsDTOP getDtop() {
        return dtop;
    }

    public void setDtop(GmoodleMdlGroupsDTOP dtop) {
        this.dtop = dtop;
    }

    public int getDataBase() {
        return dataBase;
    }

    public void setDataBase(int dataBase) {
        this.dataBase = dataBase;
    }

    /**
     * Guarda a lista de itens do combo
     */
    public SelectItem[] getItem() {
        // Built on first read; an exception is swallowed, so item stays null and the next call
        // tries again.
        if (item == null) {
            try {
                initItem();
            } catch (Exception e) {
            }
        }
        return item;
    }

    @Override
    public void setItem(SelectItem[] item) {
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

    public Paginacao getPaginacao() {
        try {
            // Built from the session's memory rows, database rows and page limit; with no session
            // a default paging is used, and with no request nothing is built and null is returned.
            if (paginacao == null && getRequest() != null) {
                Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
                if (sessao != null) {
                    paginacao = new Paginacao(sessao.getPaginarMemoriaRows(), sessao.getPaginarBDRows(), sessao.getPaginarMemoriaMaxPages());
                } else {
                    paginacao = new Paginacao();
                }
            }
        } catch (Exception e) {
            // Any error while reading the session falls back to a default paging.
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

    public int getCountItemCheckBoxSelected() {
        // Recomputed from itemCheckBox on each call, so setCountItemCheckBoxSelected has no effect
        // on what this returns.
        return getIdItemCheckBoxSelected().size();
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

    
    public String getLayoutDetalheTab() {
        return layoutDetalheTab;
    }

    public void setLayoutDetalheTab(String layoutDetalheTab) {
        this.layoutDetalheTab = layoutDetalheTab;
    }
    public int getFontePesquisa() {
        return fontePesquisa;
    }

    public void setFontePesquisa(int fontePesquisa) {
        this.fontePesquisa = fontePesquisa;
    }    
    
    public HttpServletRequest getRequest() {
        return request;
    }

    /**
     * Set by the constructors and refreshRequest; getConexao, initDtop and getPaginacao read the
     * session from this request.
     */
    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    public boolean isExecFromJsp() {
        return execFromJsp;
    }

    public void setExecFromJsp(boolean execFromJsp) {
        this.execFromJsp = execFromJsp;
    }
    
}
