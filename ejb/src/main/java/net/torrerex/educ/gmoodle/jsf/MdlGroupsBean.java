/*
 * Backs list and detail screens for group records, and reads them from one of two sources chosen
 * by dataBase. Value 10 goes through an EJB facade looked up over JNDI, and 20 runs SQL against a
 * portal database opened per call. The constructor reads the HTTP request and the session
 * connection settings, looks up the local or remote facade, and then applies the default
 * configuration. Searches fill list one page at a time, and itemCheckBox records which rows are
 * checked. The detail actions set up helper beans (members, role assignments, sections, logs) with
 * filters taken from dto and publish them as request attributes for the detail page.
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
 * The ajax4jsf KeepAlive annotation keeps this instance across requests of the view, so list, dto,
 * the filter and the checkbox map survive between the listing and detail actions.
 */
@KeepAlive 
public class MdlGroupsBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {

  /**
   * Group currently shown in detail. Its idPortal entity selects the SQL connection in mode 20,
   * and its id or idGroup feeds the helper-bean filters.
   */
  private GmoodleMdlGroups dto;
  /**
   * Search filter and paging window. initDtop replaces it with a fresh object tagged with the
   * session id.
   */
  private GmoodleMdlGroupsDTOP dtop;
  /**
   * Current page of results. The checkbox methods and setDto(Long) index into it, so they need it
   * non-null.
   */
  private List<GmoodleMdlGroups> list;
  private List<GmoodleMdlGroups> listAux;
  /**
   * Only the facade matching the connection type is looked up by getConexao. The other one stays
   * null.
   */
  private GmoodleMdlGroupsFacadeRemote remoteBeans;
  private GmoodleMdlGroupsFacadeLocal localBeans;
  /**
   * 10 runs searches through the facade and identifies rows by id. 20 runs them against the portal
   * database and uses idGroup. initConf may replace the default 10.
   */
  private int dataBase = 10;
  /**
   * Select items cached by setItem. getItem builds them on first access.
   */
  private SelectItem[] item;
  
  
  private Converter formatParticipante;
  private Converter formatMediaAcessoParticipante;
  
  
  private int fontePesquisa = 10;
  private Autorizacao autorizacao;
  private long modulo;
  private Menssages mensagem = new Menssages();
  /**
   * Built lazily by getPaginacao from the page sizes stored in the session.
   */
  private Paginacao paginacao;
  private boolean pesquisarInstancia;
  private HttpServletRequest request;
  /**
   * When true, refreshRequest keeps the stored request instead of fetching the current one.
   */
  private boolean execFromJsp = false;
  private boolean ctrSelectAllCheckBox;
  /**
   * Maps group id to its checked state. Unchecking stores false rather than removing the key, so
   * getIdItemCheckBoxSelected filters on true.
   */
  private Map<Long, Boolean> itemCheckBox = new HashMap();
  /**
   * Not read by its getter, which recounts the checked entries on each call.
   */
  private int countItemCheckBoxSelected;
  private Long id;
  private List ids;
  private int qlist;
  private int qlistAux;
  /**
   * Names the active detail tab. changeDataBase reruns the search for ROLE_ASS, LOG, LOG_ACESSO or
   * LOG_FLUXO. The tab actions also set MEMBERS and SECAO.
   */
  private String layoutDetalheTab = "ROLE_ASS";

  
  /**
   * The order matters. The request must be in place before initDtop, which reads the session id
   * from it, and before getConexao, which reads the session. initConf comes last because it may
   * write the default portal into the dtop just created.
   */
  public MdlGroupsBean()throws Exception{
      setRequest(HttpRequest.getRequest()); 
      getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
      initDto();
      initDtop();
      getConexao();
      setAutorizacao(new PrivilegioBean().getCourse());
      
      
      initConf();
      
  }
  
  /**
   * With nivel 1 this does the same setup as the no-argument constructor but skips initConf, so
   * dataBase stays 10 and no default portal is set. Any other value leaves request, dto, dtop and
   * the connection factory unset.
   */
  public MdlGroupsBean(int nivel)throws Exception{
      if(nivel==1){
            setRequest(HttpRequest.getRequest()); 
            getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
            initDto();
            initDtop();
            getConexao();
            setAutorizacao(new PrivilegioBean().getCourse());
      }
  }
  

  /**
   * Loads every record through the facade for the current connection type. If the type is neither
   * local nor remote, list keeps its previous value.
   */
  public void initList()throws Exception{
      if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
          setList(localBeans.findAll());
      }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
          setList(remoteBeans.findAll());
      } 
  } 
   
  /**
   * Builds a new connection factory on every call. The session stored under _TORREREX_SESSAO
   * overrides the type only when it is non-zero and the properties only when they are non-null;
   * otherwise the factory defaults stay. Then the facade for the resulting type is looked up
   * through JNDI.
   */
  public void getConexao()throws Exception{
      refreshRequest();
      Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
      setFabricaConexao(new FabricaConexao());
      if(sessao!=null){
      if(sessao.getConexaoPadrao()!=null){
          if(sessao.getConexaoPadrao().getConexao()!=0){
              getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
          }

          if(sessao.getConexaoPadrao().getConf()!=null){
              getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
          }
      }  }
      getFabricaConexao().getConexao();
      if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
        localBeans = (GmoodleMdlGroupsFacadeLocal)getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlGroupsFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGroupsFacadeLocal");
      }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
        remoteBeans = (GmoodleMdlGroupsFacadeRemote)getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlGroupsFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlGroupsFacadeRemote");
      }
  } 
  
  /**
   * Checks only the rows of the current in-memory page. getXY(list.size()) sets the inclusive
   * bounds X and Y, so with X=10 and Y=19 rows 10 through 19 are put as true. list must be
   * non-null.
   */
  public void selectAllCheckBox() {
        getPaginacao().getXY(list.size());
        for (int i = getPaginacao().getX(); i <= getPaginacao().getY(); i++) {
                GmoodleMdlGroups s = list.get(i);
                getItemCheckBox().put(s.getId(), true);
                setCtrSelectAllCheckBox(true);
        }
  }
  
  /**
   * Unlike selectAllCheckBox, this marks every row of list as false, not just the visible page.
   * The select-all flag is cleared only when list has at least one row.
   */
  public void unselectAllCheckBox() {
      if(list!=null){
        for (int i = 0; i < list.size(); i++) {
                GmoodleMdlGroups s = list.get(i);
                getItemCheckBox().put(s.getId(), false);
                setCtrSelectAllCheckBox(false);
        }
      }
  }
  
  /**
   * Uses the first checked id in HashMap iteration order, which is not the order the boxes were
   * clicked. dto is left unchanged when nothing is checked.
   */
  public void setDtoByItemCheckBoxSelected() {
            List list = getIdItemCheckBoxSelected();
            if (list != null && !list.isEmpty()) {
                    setDto(new Long(list.get(0).toString()));
            }
  }

  /**
   * Linear search of the current page by id. When no row matches, dto keeps its previous value.
   * Both id and list must be non-null.
   */
  public void setDto(Long id) {
        for (int i = 0; i < getList().size(); i++) {
            GmoodleMdlGroups v = getList().get(i);
            if (v.getId().longValue() == id.longValue()) {
                    setDto(v);
                    break;
            }
        }
  }
  
  /**
   * Each checked id is looked up with setDto, which leaves dto untouched on a miss. The id
   * comparison therefore keeps a stale dto from being added. For example, with ids {5, 7} and only
   * 5 on the page, 5 is added and 7 is skipped. Afterwards dto holds the last group found.
   */
  public void setListAuxByItemCheckBoxSelected() {
        List list = getIdItemCheckBoxSelected();
        setListAux(new ArrayList<GmoodleMdlGroups>());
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
   * Assigns a new map instead of clearing the old one, so a map obtained earlier through
   * getItemCheckBox keeps its entries.
   */
  public void limparItemIdCheckBox() {
        itemCheckBox = new HashMap<Long, Boolean>();
  }

  /**
   * Returns the keys whose value is true, in HashMap iteration order. The list is empty, not null,
   * when nothing is checked.
   */
  public List getIdItemCheckBoxSelected() {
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
   * Same selection as getIdItemCheckBoxSelected, but the result is stored in ids instead of
   * returned.
   */
  public void setIdsByItemCheckBoxSelected() {
        List l = new ArrayList(); 
        Iterator it = getItemCheckBox().entrySet().iterator();
        while (it.hasNext()) {
          Map.Entry pairs = (Map.Entry) it.next();
          if ((Boolean) pairs.getValue() == true) {
              l.add(pairs.getKey());
          }
        }
        setIds(l);
  }
  
  @Override
  public void initItem()throws Exception{
      if(getList()==null){
          pesquisar();
      }
      SelectItem[] item;
      if (getList() != null) {
          item = new SelectItem[getList().size()];
          for (int i = 0; i < getList().size(); i++) {
              GmoodleMdlGroups v = getList().get(i);
            if(getDataBase()==10){
                item[i] = new SelectItem(v.getId(), v.getName());
                  }else if(getDataBase()==20){
                item[i] = new SelectItem(v.getIdGroup(), v.getName());
            }
          }
      } else {
          item = new SelectItem[0];
      }
      setItem(item);
  }
  
  /**
   * Always searches through the facade path and uses id as the value, whatever dataBase holds. It
   * does not touch list, and it leaves dtop holding the course filter.
   */
  public void initItemByCourseid(Long courseid)throws Exception{
      initDtop();
        getDtop().setCourseid(courseid);
        List<GmoodleMdlGroups> list = search(getDtop());
        SelectItem[] item = new SelectItem[0];
        if (list != null) {
            item = new SelectItem[list.size()];
            for (int i = 0; i < list.size(); i++) {
                GmoodleMdlGroups v = list.get(i);
                item[i] = new SelectItem(v.getId(), v.getName());
            }
        }
        setItem(item);
  }

  /**
   * Starts an empty, non-null list so later code can add to it.
   */
  public void initListAux()throws Exception{
      setListAux(new ArrayList<GmoodleMdlGroups>()); 
  }
  
  /**
   * Like the other data-access methods below, this connects lazily when no factory exists and then
   * delegates to the facade for the connection type. When the type is neither local nor remote it
   * returns the default result (false here, null or 0 in the others).
   */
  public boolean exist(Long id)throws Exception{
      if(getFabricaConexao()==null){getConexao();}
      
      boolean r = false;
      if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
        r = localBeans.exist(id);
      }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
        r = remoteBeans.exist(id);
      }
      return r;
  }
  /**
   * Returns the record with this id from the facade, or null when the connection type is neither
   * local nor remote.
   */
  public GmoodleMdlGroups find(Long id)throws Exception{
      if(getFabricaConexao()==null){getConexao();}
      
      GmoodleMdlGroups r = null;
      if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
        r = localBeans.find(id);
      }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
        r = remoteBeans.find(id);
      }
      return r;
  }
  /**
   * Runs the filter through the facade, including the paging window set in pesq.
   */
  public List<GmoodleMdlGroups> search(GmoodleMdlGroupsDTOP pesq)throws Exception{
      if(getFabricaConexao()==null){getConexao();}
      
      List<GmoodleMdlGroups> r = null;
      if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
        r = localBeans.search(pesq);
      }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
        r = remoteBeans.search(pesq);
      }
      return r;
  }
  /**
   * Counts the matching records through the facade. pesquisar calls this before search so paging
   * knows the total.
   */
  public Long searchCount(GmoodleMdlGroupsDTOP pesq)throws Exception{
      if(getFabricaConexao()==null){getConexao();}
      
      Long r = null;
      if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
        r = localBeans.searchCount(pesq);
      }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
        r = remoteBeans.searchCount(pesq);
      }
      return r;
  }
  /**
   * The caller owns stm, opening it on the portal connection and closing it afterwards, as
   * pesquisar and findRemoteById do.
   */
  public List<GmoodleMdlGroups> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlGroupsDTOP pesq)throws Exception{
      if(getFabricaConexao()==null){getConexao();}
      
      List<GmoodleMdlGroups> r = null;
      if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
        r = localBeans.searchRemote(stm, portal, pesq);
      }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
        r = remoteBeans.searchRemote(stm, portal, pesq);
      }
      return r;
  }
  public Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlGroupsDTOP pesq)throws Exception{
      if(getFabricaConexao()==null){getConexao();}
      
      Long r = null;
      if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
        r = localBeans.searchCountRemote(stm, portal, pesq);
      }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
        r = remoteBeans.searchCountRemote(stm, portal, pesq);
      }
      return r;
  }
  /**
   * Returns the number of rows the facade reports as deleted for the portal, or 0 when the
   * connection type matches neither facade.
   */
  public int deleteByIdPortal(Long idPortal)throws Exception{
     if(getFabricaConexao()==null){getConexao();}
      
      int r = 0;
      if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
        r = localBeans.deleteByIdPortal(idPortal);
      }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
        r = remoteBeans.deleteByIdPortal(idPortal);
      }
      return r;
  }
  
  /**
   * Resets the helper beans' filters, loads role assignments (which also loads the group members),
   * then forwards to the detail page. Returning null means JSF navigation is not used.
   */
  public String exibirDetalhe()throws Exception{
      refreshRequest();
      limparDtopRequest();
      getMatricula();
      JSF.forward("/grupo/detalhe.jsf");
      return null;
  }
  
  /**
   * dataBase has already been switched by the page. The current group is first checked in the
   * target source. If it is absent there, dataBase is set back and an error is queued on the
   * option component. Otherwise dto is reloaded from that source and the active tab's search is
   * rerun; MEMBERS and SECAO are not rerun here.
   */
  public String changeDataBase()throws Exception{
      if(getDataBase()==20){ 
          GmoodleMdlGroups r = findRemoteById();
          // findRemoteById returns an empty new entity rather than null when it does not find
          // exactly one row, so a null or zero id also means no remote match.
          if(r==null || r.getId()==null || r.getId()==0 ){
              setDataBase(10);
              getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:optionChangeDataBase", "msgRegNaoExisteBaseRemota");
              return null;
          }
          setDto( findRemoteById() );
      }else if(getDataBase()==10){
          // In mode 10 the group is checked and reloaded through the facade by dto's id.
          if(!exist( getDto().getId() )){
              setDataBase(20);
              getMensagem().add(FacesMessage.SEVERITY_ERROR, "formDetalhe:optionChangeDataBase", "msgRegNaoExisteBaseLocal");
              return null;
          }
          setDto(  find( getDto().getId() )  );
      }
      
      if(getLayoutDetalheTab().equals("ROLE_ASS")){ searchMatricula();} 
      else if(getLayoutDetalheTab().equals("LOG")){ searchLog();} 
      else if(getLayoutDetalheTab().equals("LOG_ACESSO")){ searchLogAcesso();} 
      else if(getLayoutDetalheTab().equals("LOG_FLUXO")){ searchLogFluxo();} 
      
      return null;
  }
  
  /**
   * Looks up dto's idGroup in dto's portal database over a connection it opens and closes itself.
   * A row is returned only when exactly one matches; otherwise the result is a new empty entity.
   * Exceptions are printed and swallowed. The finally block resets dtop, so the caller's filter is
   * replaced by a fresh one.
   */
  public GmoodleMdlGroups findRemoteById()throws Exception{
        GmoodleMdlGroups r = new GmoodleMdlGroups();
        initDtop();
        getDtop().setIdGroup(getDto().getIdGroup());
        Connection con = null;
        Statement stm = null;
        try{
            con = FabricaConexaoSQL.getConexao(getDto().getIdPortal());
            stm = con.createStatement();
            List<GmoodleMdlGroups> list = searchRemote( stm, getDto().getIdPortal(), getDtop());
            if(list!=null && list.size()==1) {r = list.get(0);}
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            initDtop();
            if(stm!=null){ stm.close();}
            if(con!=null){ con.close(); }
        }
        return r;
  }
  
  public void limparDtopRequest()throws Exception{
      // Each helper bean gets a fresh filter and is stored back as a request attribute. Role
      // assignments also get acesso 0, so searchMatricula takes its role-assignment branch.
      MdlGroupsMembersBean mdlMdlGroupsMembers = GestorRequest.getGroupsMembers(1);
      mdlMdlGroupsMembers.initDtop();
      HttpRequest.setRequest("mdlGroupsMembers", mdlMdlGroupsMembers);
      MdlLogBean mdlLog = GestorRequest.getMdlLog();
      mdlLog.initDtop();
      HttpRequest.setRequest("mdlLog", mdlLog);
      MdlCourseModulesBean mdlCourseModules = GestorRequest.getMdlCourseModules(1);
      mdlCourseModules.initDtop();
      MdlRoleAssignmentsBean mdlRoleAssignments = GestorRequest.getMdlRoleAssignments(1);
      mdlRoleAssignments.initDtop(); mdlRoleAssignments.setAcesso(0);
      HttpRequest.setRequest("mdlRoleAssignments", mdlRoleAssignments);
  }
  
  /**
   * Clears the selection, turns the current page index into a database row window, then counts
   * before fetching so paging knows the total. Mode 20 needs a portal id in the filter; without
   * one an error is queued and nothing is searched. If the remote search throws, an error message
   * is queued and list keeps its previous page.
   */
  public String pesquisar()throws Exception{
      unselectAllCheckBox();
      getPaginacao().updateXyDbByIndex();
      getDtop().setPaginarX(getPaginacao().getXyDb().getX());
      getDtop().setPaginarY(getPaginacao().getXyDb().getY());
      if(getDataBase()==10){
            getPaginacao().initDb( searchCount(getDtop()) );  
            setList( search(getDtop()) );
      }else if(getDataBase()==20){
            if(getDtop().getIdPortal()==null){
              getMensagem().add(FacesMessage.SEVERITY_ERROR, "list", "msgSelecPortal");
              return null;
            }
            // dto carries the portal entity that the SQL connection is opened for. If dto has none
            // yet, or holds another portal, it is loaded from the portal id in the filter.
            if(getDto()!=null && (getDto().getIdPortal()==null || !getDtop().getIdPortal().equals(getDto().getIdPortal().getId()))){
                PortalBean portal = new PortalBean(2);
                getDto().setIdPortal( portal.find( getDtop().getIdPortal() ) );
            }
            
            Connection con = null;
            Statement stm = null;
            try{
                // One connection and statement per search, shared by the count and the page query
                // and closed in finally even on failure.
                con = FabricaConexaoSQL.getConexao(getDto().getIdPortal());
                stm = con.createStatement();  
                
                getPaginacao().initDb(  searchCountRemote( stm, getDto().getIdPortal(), getDtop())   );
                setList( searchRemote( stm, getDto().getIdPortal(), getDtop())  );
            }catch(Exception e){
                 getMensagem().add(FacesMessage.SEVERITY_ERROR, "list", "msgErroPesquisaRamota");
                 e.printStackTrace();
            }finally{
                if(stm!=null){ stm.close();}
                if(con!=null){ con.close(); }
            }
      }
      
      return null;
  }
  
  /**
   * Same search as pesquisar, except the checkbox selection is kept.
   */
  public String pesquisarAux()throws Exception{
      getPaginacao().updateXyDbByIndex();
      getDtop().setPaginarX(getPaginacao().getXyDb().getX());
      getDtop().setPaginarY(getPaginacao().getXyDb().getY());
      if(getDataBase()==10){
            getPaginacao().initDb( searchCount(getDtop()) );  
            setList( search(getDtop()) );
      }else if(getDataBase()==20){ 
            if(getDtop().getIdPortal()==null){
              getMensagem().add(FacesMessage.SEVERITY_ERROR, "list", "msgSelecPortal");
              return null;
            }
            if(getDto()!=null && (getDto().getIdPortal()==null || !getDtop().getIdPortal().equals(getDto().getIdPortal().getId()))){
                PortalBean portal = new PortalBean(2);
                getDto().setIdPortal( portal.find( getDtop().getIdPortal() ) );
            }
            
            Connection con = null;
            Statement stm = null;
            try{
                con = FabricaConexaoSQL.getConexao(getDto().getIdPortal());
                stm = con.createStatement();  
                
                getPaginacao().initDb(  searchCountRemote( stm, getDto().getIdPortal(), getDtop())   );
                setList( searchRemote( stm, getDto().getIdPortal(), getDtop())  );
            }catch(Exception e){
                 getMensagem().add(FacesMessage.SEVERITY_ERROR, "list", "msgErroPesquisaRamota");
                 e.printStackTrace();
            }finally{
                if(stm!=null){ stm.close();}
                if(con!=null){ con.close(); }
            }
      }
      return null;
  }
  
  /**
   * Fills the request's members bean with the same source, dto's portal and the group key (id in
   * mode 10, idGroup in mode 20), runs its search, and collects user ids (id or idUser by mode)
   * into its ids.
   */
  public void searchMembros()throws Exception{
      MdlGroupsMembersBean mdlMdlGroupsMembers = GestorRequest.getGroupsMembers();
      mdlMdlGroupsMembers.setDataBase(getDataBase());
      mdlMdlGroupsMembers.getDtop().setIdPortal(getDto().getIdPortal().getId());
      if(getDataBase()==10){
            mdlMdlGroupsMembers.getDtop().setGroupid(getDto().getId());
      }else if(getDataBase()==20){
            mdlMdlGroupsMembers.getDtop().setGroupid(getDto().getIdGroup());
      }
      mdlMdlGroupsMembers.setPesquisarInstancia(true);
      mdlMdlGroupsMembers.pesquisar(); 
      mdlMdlGroupsMembers.setIds(new ArrayList());
      if(mdlMdlGroupsMembers.getList()!=null){
            for(int i=0; i<mdlMdlGroupsMembers.getList().size();i++){
                GmoodleMdlGroupsMembers o = mdlMdlGroupsMembers.getList().get(i);
                if(getDataBase()==10){
                        mdlMdlGroupsMembers.getIds().add(o.getUserid().getId());
                }else if(getDataBase()==20){
                        mdlMdlGroupsMembers.getIds().add(o.getUserid().getIdUser());
                }
            }
      }
      // When there are no members a single 0 is added, so ids always has at least one element for
      // the filters built from it.
      if(mdlMdlGroupsMembers.getList()==null || mdlMdlGroupsMembers.getList().size()==0){ mdlMdlGroupsMembers.getIds().add(0); }
      HttpRequest.setRequest("mdlGroupsMembers",  mdlMdlGroupsMembers);  
  }
  /**
   * A new members bean is stored under mdlGroupsMembers before searchMembros fills the bean that
   * GestorRequest returns.
   */
  public void getMembros()throws Exception{
      setLayoutDetalheTab("MEMBERS");
      MdlGroupsMembersBean mdlMdlGroupsMembers = new MdlGroupsMembersBean( 1 );
      HttpRequest.setRequest("mdlGroupsMembers",  mdlMdlGroupsMembers);
      searchMembros();
  }
  
  public void searchMatricula()throws Exception{
      // getMembros runs first so the member ids are current. It sets layoutDetalheTab to
      // MEMBERS, so the tab is set back to ROLE_ASS afterwards.
      getMembros();
      setLayoutDetalheTab("ROLE_ASS");
      // Its ids were just filled by getMembros and become the user filter below.
      MdlGroupsMembersBean mdlMdlGroupsMembers = GestorRequest.getGroupsMembers(); 
      MdlRoleAssignmentsBean mdlRoleAssignments = GestorRequest.getMdlRoleAssignments();
      mdlRoleAssignments.setDataBase(getDataBase());
      mdlRoleAssignments.setPesquisarInstancia(true);
      
      // With acesso 0 the role-assignment search runs with cleared dates and exclusions. Any other
      // value runs the activity search over the same users, portal and course.
      if( mdlRoleAssignments.getAcesso()==0){
            mdlRoleAssignments.getDtop().setUserIds(mdlMdlGroupsMembers.getIds());
            mdlRoleAssignments.getDtop().setIdPortal(getDto().getIdPortal().getId());
            if(getDataBase()==10){
                mdlRoleAssignments.getDtop().setCourseId(getDto().getCourseid().getId());
            }else if(getDataBase()==20){
                mdlRoleAssignments.getDtop().setCourseId(getDto().getCourseid().getIdCourse());
            }
            mdlRoleAssignments.getDtop().setUserSyncronized(false);
            mdlRoleAssignments.getDtop().setUserIdsNot(null);
            mdlRoleAssignments.setData1(null);
            mdlRoleAssignments.setData2(null);
            mdlRoleAssignments.setDataPersonalizado(0);
            mdlRoleAssignments.pesquisar();
      }  else{
            mdlRoleAssignments.getDtopActivity().setUserIds(mdlMdlGroupsMembers.getIds());
            mdlRoleAssignments.getDtopActivity().setIdPortal(getDto().getIdPortal().getId());
            if(getDataBase()==10){
                mdlRoleAssignments.getDtopActivity().setCourseId(getDto().getCourseid().getId());
            }else if(getDataBase()==20){
                mdlRoleAssignments.getDtopActivity().setCourseId(getDto().getCourseid().getIdCourse());
            }
            mdlRoleAssignments.getDtopActivity().setUserSyncronized(false);
            mdlRoleAssignments.getDtopActivity().setRoleid(mdlRoleAssignments.getDtopActivity().getRoleid());
            mdlRoleAssignments.getDtopActivity().setUserName(mdlRoleAssignments.getDtopActivity().getUserName());
            mdlRoleAssignments.pesquisarAtividade();
      } 
      HttpRequest.setRequest("mdlRoleAssignments",  mdlRoleAssignments);
  }
  /**
   * A fresh role-assignment bean with acesso 0 makes searchMatricula take its role-assignment
   * branch.
   */
  public void getMatricula()throws Exception{
      MdlRoleAssignmentsBean mdlRoleAssignments = new MdlRoleAssignmentsBean( 1 );
      mdlRoleAssignments.setAcesso(0);
      HttpRequest.setRequest("mdlRoleAssignments",  mdlRoleAssignments);
      searchMatricula();
  }
  
  /**
   * Lists the course sections of dto's course, keyed by the course id (id in mode 10, idCourse in
   * mode 20).
   */
  public void searchSecao()throws Exception{
      MdlCourseSectionsBean mdlCourseSections = GestorRequest.getMdlCourseSections();
      mdlCourseSections.initDtop();
      mdlCourseSections.setDataBase(getDataBase());
      mdlCourseSections.getDtop().setIdPortal(getDto().getIdPortal().getId());
      if(getDataBase()==10){
             mdlCourseSections.getDtop().setCourse(getDto().getCourseid().getId());
      }else if(getDataBase()==20){
             mdlCourseSections.getDtop().setCourse(getDto().getCourseid().getIdCourse());
      }
      mdlCourseSections.pesquisar();
      HttpRequest.setRequest("mdlCourseSections",  mdlCourseSections);
  }
  public void getSecao()throws Exception{
      // Marks the SECAO tab active and stores a new sections bean under mdlCourseSections before
      // searchSecao fills it.
      setLayoutDetalheTab("SECAO");
      MdlCourseSectionsBean mdlCourseSections = new MdlCourseSectionsBean( 1 );
      HttpRequest.setRequest("mdlCourseSections",  mdlCourseSections);
      searchSecao();
  }
  
  /**
   * Builds a map from module id to instance name for dto's course, using a new course-modules bean
   * on each call. A module id that appears twice keeps the last name.
   */
  public Map<Long,String> getMapNameAtividade()throws Exception{
      MdlCourseModulesBean mdlCourseModules = new MdlCourseModulesBean( 1);
      mdlCourseModules.setDataBase(getDataBase());
      mdlCourseModules.getDtop().setIdPortal(getDto().getIdPortal().getId());
      if(getDataBase()==10){
            mdlCourseModules.getDtop().setCourse( getDto().getCourseid().getId());
      }else if(getDataBase()==20){
            mdlCourseModules.getDtop().setCourse( getDto().getCourseid().getIdCourse());
      }
      mdlCourseModules.pesquisar();
      Map<Long,String> m = new HashMap();
      for(int i=0; i<mdlCourseModules.getList().size(); i++){
          GmoodleMdlCourseModules o = mdlCourseModules.getList().get(i);
          m.put(o.getIdModule(), o.getInstanceName());
      }
      return m;
  }
  /**
   * getMembros overwrites the tab with MEMBERS, so the tab is saved and restored around it. The
   * log filter gets the member user ids. The activity-name map is loaded only when the log bean's
   * map is still empty, so later calls reuse it.
   */
  public void logFiltroPadrao()throws Exception{
     MdlLogBean mdlLog = GestorRequest.getMdlLog(); 
     mdlLog.setPesquisarInstancia(true);
     mdlLog.setDataBase(getDataBase());
     mdlLog.getDtop().setIdPortal(getDto().getIdPortal().getId());
     String tab = getLayoutDetalheTab();
     getMembros();
     setLayoutDetalheTab(tab);
     MdlGroupsMembersBean mdlMdlGroupsMembers = GestorRequest.getGroupsMembers(); 
     mdlLog.getDtop().setUserIds(mdlMdlGroupsMembers.getIds());
     if(mdlLog.getMcmidName().size()==0){
         mdlLog.setMcmidName(getMapNameAtividade());
     } 
     HttpRequest.setRequest("mdlLog",  mdlLog); 
  }
  /**
   * Plain log listing over the shared filter set up by logFiltroPadrao.
   */
  public void searchLog()throws Exception{
      logFiltroPadrao();
      MdlLogBean mdlLog = GestorRequest.getMdlLog(); 
      mdlLog.pesquisar();
      HttpRequest.setRequest("mdlLog",  mdlLog); 
  }
  public void getLog()throws Exception{
      // Marks the LOG tab active and stores a new log bean under mdlLog before searchLog fills it.
      setLayoutDetalheTab("LOG");
      MdlLogBean mdlLog = new MdlLogBean(1);
      HttpRequest.setRequest("mdlLog",  mdlLog);
      searchLog();
  }
  
  
  /**
   * itemTipo is set to 5 only when it is still 0, so a value chosen earlier is kept, and the
   * results are grouped.
   */
  public void searchLogAcesso()throws Exception{
      logFiltroPadrao();
      MdlLogBean mdlLog = GestorRequest.getMdlLog(); 
      if(mdlLog.getItemTipo()==0)
        mdlLog.setItemTipo(5); 
      mdlLog.pesquisarAgrupar();
      HttpRequest.setRequest("mdlLog",  mdlLog); 
  }
  public void getLogAcesso()throws Exception{
      // Marks the LOG_ACESSO tab active and stores a new log bean under mdlLog before
      // searchLogAcesso fills it.
      setLayoutDetalheTab("LOG_ACESSO");
      MdlLogBean mdlLog = new MdlLogBean(1);
      HttpRequest.setRequest("mdlLog",  mdlLog);
      searchLogAcesso();
  }
  
  /**
   * Unlike the access view, this always sets itemTipo to 20 before the flow search.
   */
  public void searchLogFluxo()throws Exception{
      logFiltroPadrao();
      MdlLogBean mdlLog = GestorRequest.getMdlLog(); 
      mdlLog.setItemTipo(20);
      mdlLog.pesquisarFluxo();
      HttpRequest.setRequest("mdlLog",  mdlLog); 
  }
  public void getLogFluxo()throws Exception{
      // Marks the LOG_FLUXO tab active and stores a new log bean under mdlLog before
      // searchLogFluxo fills it.
      setLayoutDetalheTab("LOG_FLUXO");
      MdlLogBean mdlLog = new MdlLogBean(1);
      HttpRequest.setRequest("mdlLog",  mdlLog);
      searchLogFluxo();
  }
  
  
  
  /**
   * A failure to fetch the current request is printed, and the previous request stays in place.
   */
  public void refreshRequest(){
      if(!isExecFromJsp()){
          try{ setRequest(HttpRequest.getRequest()); }catch(Exception e){  e.printStackTrace(); }
      }
  }
  
  public void initDto(){
    setDto(new GmoodleMdlGroups()); 
  }
  
  /**
   * Refreshes the request first because the new filter is tagged with the session id read from it.
   */
  public void initDtop(){
    refreshRequest();
    setDtop(new GmoodleMdlGroupsDTOP());
    getDtop().setEntity(JSFEntity.getSessionId( getRequest() ));
  }
  
  public void initDtoCollection(){ 
      
  }
  
  /**
   * The default portal is copied into the filter only when the configured default source is 20.
   */
  public void initConf()throws Exception{
      ConfGeralBean confGeral = new ConfGeralBean(getRequest());
      if(confGeral.getConexaoPadrao()!=null){
          setDataBase( confGeral.getConexaoPadrao() );
          if(getDataBase()==20){
            getDtop().setIdPortal(confGeral.getPortalPadrao());
          }
      }
  }
  
  
  /**
   * Reloads the course list for the portal in this bean's filter, restricted to the chosen
   * category tree when the new value is non-null and unrestricted when it is null. The result is
   * stored under mdlCourse.
   */
  public void changeCategory(ValueChangeEvent event) throws Exception{
      String idTree  =  (String) event.getNewValue();
      MdlCourseBean mdlCourse = GestorRequest.getMdlCourse(1);
      mdlCourse.initDtop();
      mdlCourse.getDtop().setIdPortal( getDtop().getIdPortal() );
      if(idTree!=null){
          HttpRequest.setRequest("mdlCourse", mdlCourse);
          mdlCourse.getDtop().setCategoryTree( idTree );
          mdlCourse.setList( mdlCourse.search( mdlCourse.getDtop() ));
          mdlCourse.initItem( mdlCourse.getList(), false);
          HttpRequest.setRequest("mdlCourse", mdlCourse);
      }else{
          mdlCourse.setList( mdlCourse.search( mdlCourse.getDtop() ));
          mdlCourse.initItem( mdlCourse.getList(), false);
          HttpRequest.setRequest("mdlCourse", mdlCourse);
      }
  }
  
  
  /**
   * Returns a new display-only converter on each call. It formats the participant figure from
   * useraccesscount and usercount, gives null when usercount is null, and getAsObject always
   * returns null.
   */
  public Converter getFormatParticipante() {
        return new Converter() {

          public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
              GmoodleMdlGroups v = (GmoodleMdlGroups) o;
              if (v == null) {
                  return null;
              }
              if(v.getUsercount()==null){return null;}
              return Format.numeroParticipante(v.getUseraccesscount(), v.getUsercount()); 
          }

          public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
                return null;
          }
        };
    }
  
  /**
   * Display-only like getFormatParticipante, but it passes useraccesscount and logcount to
   * Format.mediaAcesso without its own null check on them.
   */
  public Converter getFormatMediaAcessoParticipante() {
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
  

    public List<GmoodleMdlGroups> getList() {
        return list;
    }

    /**
     * @param list the list to set
     */
    public void setList(List<GmoodleMdlGroups> list) {
        this.list = list;
    }

    /**
     * @return the dto
     */
    public GmoodleMdlGroups getDto() {
        return dto;
    }

    /**
     * @param dto the dto to set
     */
    public void setDto(GmoodleMdlGroups dto) {
        this.dto = dto;
    }

    /**
     * @return the listAux
     */
    public List<GmoodleMdlGroups> getListAux() {
        return listAux;
    }

    /**
     * @param listAux the listAux to set
     */
    public void setListAux(List<GmoodleMdlGroups> listAux) {
        this.listAux = listAux;
    }

    /**
     * @return the dtop
     */
    public GmoodleMdlGroupsDTOP getDtop() {
        return dtop;
    }

    /**
     * @param dtop the dtop to set
     */
    public void setDtop(GmoodleMdlGroupsDTOP dtop) {
        this.dtop = dtop;
    }

    /**
     * @return the dataBase
     */
    public int getDataBase() {
        return dataBase;
    }

    /**
     * @param dataBase the dataBase to set
     */
    public void setDataBase(int dataBase) {
        this.dataBase = dataBase;
    }

    /**
     * @return the item
     */
    public SelectItem[] getItem() {
        // Any exception from initItem is swallowed and item stays null, so the next call tries
        // again.
        if (item == null) {
            try {
                initItem();
            } catch (Exception e) {
            }
        }
        return item;
    }

    /**
     * @param item the item to set
     */
    @Override
    public void setItem(SelectItem[] item) {
        this.item = item;
    }

    /**
     * @return the autorizacao
     */
    public Autorizacao getAutorizacao() {
        return autorizacao;
    }

    /**
     * @param autorizacao the autorizacao to set
     */
    public void setAutorizacao(Autorizacao autorizacao) {
        this.autorizacao = autorizacao;
    }

    /**
     * @return the modulo
     */
    public long getModulo() {
        return modulo;
    }

    /**
     * @param modulo the modulo to set
     */
    public void setModulo(long modulo) {
        this.modulo = modulo;
    }

    /**
     * @return the mensagem
     */
    public Menssages getMensagem() {
        return mensagem;
    }

    /**
     * @param mensagem the mensagem to set
     */
    public void setMensagem(Menssages mensagem) {
        this.mensagem = mensagem;
    }

    /**
     * @return the paginacao
     */
    public Paginacao getPaginacao() {
        // Created on first use with the page sizes from the session, or with defaults when there
        // is no session object. While the request is null and nothing was created it returns null.
        // Any exception falls back to default paging.
        try {
            if (paginacao == null && getRequest()!=null) {

                Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
                if (sessao != null) {
                    paginacao = new Paginacao(sessao.getPaginarMemoriaRows(), sessao.getPaginarBDRows(), sessao.getPaginarMemoriaMaxPages());
                } else {
                    paginacao = new Paginacao();
                }
            }
        } catch (Exception e) {
            paginacao = new Paginacao();
        }
        return paginacao;
    }

    /**
     * @param paginacao the paginacao to set
     */
    public void setPaginacao(Paginacao paginacao) {
        this.paginacao = paginacao;
    }

    /**
     * @return the pesquisarInstancia
     */
    public boolean isPesquisarInstancia() {
        return pesquisarInstancia;
    }
    /**
     * @param pesquisarInstancia the pesquisarInstancia to set
     */
    public void setPesquisarInstancia(boolean pesquisarInstancia) {
        this.pesquisarInstancia = pesquisarInstancia;
    }

    /**
     * @return the ctrSelectAllCheckBox
     */
    public boolean isCtrSelectAllCheckBox() {
        return ctrSelectAllCheckBox;
    }

    /**
     * @param ctrSelectAllCheckBox the ctrSelectAllCheckBox to set
     */
    public void setCtrSelectAllCheckBox(boolean ctrSelectAllCheckBox) {
        this.ctrSelectAllCheckBox = ctrSelectAllCheckBox;
    }

    /**
     * @return the itemCheckBox
     */
    public Map<Long, Boolean> getItemCheckBox() {
        return itemCheckBox;
    }

    /**
     * @param itemCheckBox the itemCheckBox to set
     */
    public void setItemCheckBox(Map<Long, Boolean> itemCheckBox) {
        this.itemCheckBox = itemCheckBox;
    }

    /**
     * @return the countItemCheckBoxSelected
     */
    public int getCountItemCheckBoxSelected() {
        // Recounts the checked entries from itemCheckBox on every call.
        return getIdItemCheckBoxSelected().size();
    }

    /**
     * @param countItemCheckBoxSelected the countItemCheckBoxSelected to set
     */
    public void setCountItemCheckBoxSelected(int countItemCheckBoxSelected) {
        this.countItemCheckBoxSelected = countItemCheckBoxSelected;
    }

    /**
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @return the ids
     */
    public List getIds() {
        return ids;
    }

    /**
     * @param ids the ids to set
     */
    public void setIds(List ids) {
        this.ids = ids;
    }

    /**
     * @return the qlist
     */
    public int getQlist() {
        return qlist;
    }

    /**
     * @param qlist the qlist to set
     */
    public void setQlist(int qlist) {
        this.qlist = qlist;
    }

    /**
     * @return the qlistAux
     */
    public int getQlistAux() {
        return qlistAux;
    }

    /**
     * @param qlistAux the qlistAux to set
     */
    public void setQlistAux(int qlistAux) {
        this.qlistAux = qlistAux;
    }

    /**
     * @return the layoutDetalheTab
     */
    public String getLayoutDetalheTab() {
        return layoutDetalheTab;
    }

    /**
     * @param layoutDetalheTab the layoutDetalheTab to set
     */
    public void setLayoutDetalheTab(String layoutDetalheTab) {
        this.layoutDetalheTab = layoutDetalheTab;
    }

    /**
     * @return the fontePesquisa
     */
    public int getFontePesquisa() {
        return fontePesquisa;
    }

    /**
     * @param fontePesquisa the fontePesquisa to set
     */
    public void setFontePesquisa(int fontePesquisa) {
        this.fontePesquisa = fontePesquisa;
    }

    /**
     * @return the request
     */
    public HttpServletRequest getRequest() {
        return request;
    }

    /**
     * @param request the request to set
     */
    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    /**
     * @return the execFromJsp
     */
    public boolean isExecFromJsp() {
        return execFromJsp;
    }

    /**
     * @param execFromJsp the execFromJsp to set
     */
    public void setExecFromJsp(boolean execFromJsp) {
        this.execFromJsp = execFromJsp;
    }

}
