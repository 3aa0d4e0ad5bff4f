/*
 * Runs access-log searches for the log pages: plain listings, grouped counts, per-period flows and
 * frequency views. It turns the results into line, bar and pie charts and can stream them as
 * report files. Each search takes its dates from data1 and data2, from a preset or from the first
 * and last access, copies them into the shared filter dtop through refreshData, and picks a period
 * code with definirPeriodo. It then queries the EJB facades when dataBase is 10, or a JDBC
 * Statement on the chosen portal when it is 20. Chart builders read the lists, periodo and
 * mesmaUnidadePeriodo that the last search left, so they must run after it.
 */
package net.torrerex.educ.gmoodle.jsf;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;
import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.torrerex.educ.gmoodle.GmoodleReporter;
import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.dto.GmoodleFluxoCountDTO;
import net.torrerex.educ.gmoodle.dto.GmoodleFluxoItemDTO;
import net.torrerex.educ.gmoodle.dto.GmoodleItemDTO;
import net.torrerex.educ.gmoodle.dto.GmoodleItemDTOR;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlLogDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodlePeriodDTO;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlLogFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlLogFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlLog;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.jsf.grafico.Barra;
import net.torrerex.educ.gmoodle.jsf.grafico.Linha;
import net.torrerex.educ.gmoodle.jsf.grafico.Pizza;
import net.torrerex.educ.gmoodle.jsf.log.LogFluxo;
import net.torrerex.educ.gmoodle.jsf.util.FactoryReportOut;
import net.torrerex.educ.gmoodle.jsf.util.PeriodoTime;
import net.torrerex.educ.gmoodle.jsf.util.ReporterInfo;
import net.torrerex.educ.gmoodle.jsf.util.ResourceJsf;
import net.torrerex.educ.gmoodle.util.FabricaConexaoSQL;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.HttpResponse;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.jsf.util.WebUrl;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.sistema.util.JSFFormat;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.usuario.jsf.global.GUsuarioBean;
import net.torrerex.util.Param;
import net.torrerex.util.data.Data;
import net.torrerex.util.data.Periodo;
import net.torrerex.util.data.PeriodoDTO;
import net.torrerex.util.data.PeriodoPersonalizado;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.JasperRunManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.ajax4jsf.model.KeepAlive;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.richfaces.event.DataScrollerEvent;

/**
 * The bean is kept alive across requests, so lists, paging state and chart datasets carry over
 * from one action to the next until a search replaces them.
 */
@KeepAlive
public class MdlLogBean  extends TorrerexJsfBeanChaveNumeroAdapter  implements Serializable{

  /**
   * Selected log row. In dataBase 20 searches its portal field is set to the portal entity whose
   * JDBC connection the remote queries use, so it must exist there. Both initializing constructors
   * create it through initDto.
   */
  private GmoodleMdlLog dto;
  /**
   * Search filter shared by every query wrapper and chart builder: Time1 and Time2, paging window,
   * course, user, portal and action. Several steps change it in place, such as the login swap in
   * pesquisar, so its state at any moment is whatever the last search left.
   */
  private GmoodleMdlLogDTOP dtop;
  /**
   * Current page of log rows. selectAllCheckBox, unselectAllCheckBox and setDto(Long) scan it, and
   * exportToPdf and exportToXls print it.
   */
  private  List<GmoodleMdlLog> list;
  /**
   * Grouped rows holding id, name and value. The bar and pie charts page through it, the frequency
   * chart plots all of it, and in consolidated mode pesquisarGerarGRaficoLinhaLog overwrites it
   * with its first series.
   */
  private List<GmoodleItemDTO> listItem;
  /**
   * Second consolidated series of the log chart, filled with the same item code as the first
   * series in listItem.
   */
  private List<GmoodleItemDTO> listItemAux;
  /**
   * Rows of a grouped export, filled from the export pager's window in pesquisarAgrupar and
   * converted by GmoodleReporter.item for the report.
   */
  private List<GmoodleItemDTO> listItemExport;
  /**
   * Per-item, per-period rows from searchByItemId with a period argument. pesquisarFluxo hands
   * this list to fluxo as both its period list and its item-period list.
   */
  private List<GmoodleFluxoItemDTO> listItemFluxo;
  /**
   * First series of the period line charts. Outside consolidated mode its size also sets the width
   * of the log chart.
   */
  private List<GmoodleFluxoCountDTO> listCountFluxo;
  /**
   * Second line series of the log chart. It counts logins when no course is filtered and
   * participants when one is.
   */
  private List<GmoodleFluxoCountDTO> listCountFluxoAux;
  private List<GmoodleMdlLog> listAux;
  /**
   * Rows of a log export. pesquisar clears it once the download is sent, and the screen list in
   * list is not touched by an export.
   */
  private List<GmoodleMdlLog> listExport;
  /**
   * getConexao looks up only the facade that matches the connection type, and the wrappers below
   * call only that one.
   */
  private GmoodleMdlLogFacadeRemote remoteBeans;
  private GmoodleMdlLogFacadeLocal localBeans;
  /**
   * Result of pesquisarMaxFrequencia. It becomes null when the filter ends up without dates.
   */
  private GmoodlePeriodDTO period;
  private Autorizacao autorizacao;
  private long modulo;
  private Menssages mensagem=new Menssages();
  private javax.faces.model.SelectItem[] item;
  /**
   * Screen pager, built lazily by getPaginacao. Its database window becomes paginarX and paginarY
   * of the filter before each screen query.
   */
  private Paginacao paginacao;
  /**
   * Export pager. getPaginacaoExport lifts its database row cap each time it is read.
   */
  private Paginacao paginacaoExport;
  /**
   * When true, the searches keep the course and user already in dtop. They skip reading them from
   * the request beans, and for dataBase 20 they also skip the portal and user checks.
   */
  private boolean pesquisarInstancia;
  //-- utilizado para gerenciamento e selecao em massa-------------
  private HttpServletRequest request;
  /**
   * Lets a caller outside a faces request supply its own request through setRequest;
   * refreshRequest then leaves that request in place.
   */
  private boolean execFromJsp=false;
  /**
   * Set by selectAllCheckBox and cleared by unselectAllCheckBox, in both cases only when the
   * current list has rows.
   */
  private boolean ctrSelectAllCheckBox;
  /**
   * Selection per log id, where true means checked. Only entries mapped to true count as selected.
   */
  private Map<Long,Boolean> itemCheckBox =new HashMap();
  private int countItemCheckBoxSelected;
  
  private Long id;
  /**
   * Filled by setIdsByItemCheckBoxSelected with the ids of the selected log rows.
   */
  private List ids; //caso precise
  private int qlist;
  private int qlistAux;
  /**
   * Start date, typed by the user or set by a preset or by the automatic period. refreshData
   * copies it into Time1, and a null value leaves Time1 as it was.
   */
  private Date data1;
  /**
   * End date, copied into Time2 by refreshData. Unless adicionarHora is on, Time2 is then moved to
   * the end of that day.
   */
  private Date data2;

  
  
  /**
   * 10 queries through the EJB facades; 20 opens a JDBC connection to the chosen portal.
   */
  private int dataBase=10; //poder selecionar a base da consulta
  private boolean userSync;
  /**
   * Picks which request bean supplies the user id when dataBase is 10. LOCAL_USER_SIS takes the
   * system user and LOCAL_USER_MOODLE takes the user bean. Any other value sets no user filter at
   * all.
   */
  private String dataBaseUser="LOCAL_USER_SIS";
  /**
   * Grouping code sent to the item queries. 5 switches to a period axis, 20 enables the
   * users-without-access list, 60 renames rows through mcmidName, and 70 passes bar labels through
   * ApplicationBean.getModuloNome. getNomeItem gives the column label.
   */
  private int itemTipo;
  /**
   * Period code set by definirPeriodo: 5, 10, 40 or 70.
   */
  private int periodo;
  /**
   * Set by definirPeriodo and passed to PeriodoTime.getPeriodo for every period label.
   */
  private boolean mesmaUnidadePeriodo;
  /**
   * Null or 0 takes the period from the first and last access. 1 keeps the typed dates, and above
   * 1 picks a preset from PeriodoPersonalizado.
   */
  private Integer dataPersonalizado;
  /**
   * Input pattern for the date fields. configDataFormato switches it between a date alone and a
   * date with hours and minutes.
   */
  private String formatoData="dd/MM/yyyy";
  /**
   * When false, every refreshData and configHoraFimdoDiaTime2 call pushes Time2 to 23:59:59 of its
   * day. When true, the typed hour is kept.
   */
  private boolean adicionarHora;
  private  Map<String,Boolean> mitemCadastrado;
  /**
   * Names keyed by cmid. Items without an entry are dropped by updateListItemNameByCmid.
   */
  private Map<Long,String> mcmidName=new HashMap();
  private SelectItem[]  cmidItem=new SelectItem[]{};
  private SelectItem[]  cmidSesctionItem=new SelectItem[]{};
  /**
   * Flow model built by pesquisarFluxo. A failed portal search replaces it with an empty one.
   */
  private LogFluxo fluxo=new LogFluxo();
  private Converter formatPeriodo;
  private Converter formatPeriodoNome;
  private Converter formatNomeItem;
  private boolean semAcesso;
  
  /**
   * Chart models bound to the page. The builders below replace their datasets and sizes on each
   * search or scroll.
   */
  private Pizza gpizza=new Pizza();  
  private Barra gbarra=new Barra();
  private Linha glinha=new Linha();  
  private int tipGrafico=3; //todos
  /**
   * When set, the log chart reads pre-grouped rows through searchByItemId instead of flow counts.
   */
  private boolean pesqConsolidado;
  /**
   * When set, pesquisar skips the flow queries and the log line chart, so only the row list is
   * refreshed.
   */
  private boolean desableGraphicFromLog; //desabilitar grafico do log
  /**
   * pesquisar reads this from the exportReporter request parameter at its start, and both export
   * paths clear it after the download. pesquisarAgrupar uses whatever value it already holds.
   */
  private boolean exportReporter;
  /**
   * Holds format, template path, filter text, parameters and rows for the next download. After
   * each download in pesquisar, pesquisarAgrupar and exportPesquisarAgruparCountFluxo it is
   * replaced with a fresh instance.
   */
  private FactoryReportOut factoryReportOut=new FactoryReportOut();


  /**
   * The request is set first because initDtop, getConexao and initConf all read it.
   */
  public MdlLogBean() throws Exception {
    setRequest(HttpRequest.getRequest());
    initDto();
    initDtop();
    // Runs after initDtop and before initConf. Every wrapper needs the facades looked up here, and
    // the lookup reads the session through the request set above.
    getConexao();
    // The bundle must be named before any message is added, because every error message below uses
    // keys from it.
    getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
    // Runs last because, with dataBase 20, it writes the configured portal into the filter that
    // initDtop has just created.
    initConf();
  }
  
  
  /**
   * Only nivel 1 initializes. Any other value leaves dto, dtop, the facades and the message bundle
   * unset until the caller sets them.
   */
  public MdlLogBean(int nivel) throws Exception {
    if(nivel==1){
      setRequest(HttpRequest.getRequest());
      initDto();
      initDtop();
      getConexao();
      getMensagem().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
      initConf();
    }  
  }
  
  /**
   * Lists through the facade picked by the connection type; for any other type list is left
   * unchanged.
   */
  public void initList() throws Exception{
      if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
          setList(localBeans.findAll());
      }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){          
          setList(remoteBeans.findAll());
      }
  }  

    /**
     * The session settings override the connection type only when it is non-zero, and the
     * properties only when present. Type 10 looks up the local facade and 11 the remote one. For
     * any other type neither is set, and every wrapper below returns null or 0.
     */
    public void getConexao() throws Exception{
        // The request is refreshed first, so the session read below belongs to the current
        // request.
        refreshRequest();
        Sessao sessao=(Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        // Each call replaces the factory with a new one, so connection settings from an earlier
        // call are not kept.
        setFabricaConexao(new FabricaConexao());
        if((sessao!=null)&&(sessao.getConexaoPadrao()!=null)){
            if(sessao.getConexaoPadrao().getConexao()!=0)getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
            if(sessao.getConexaoPadrao().getConf()!=null)getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
        }
        getFabricaConexao().getConexao();
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            // The JNDI name is built from the server version, the EAR name, the module prefix and
            // the bean name.
            localBeans=(GmoodleMdlLogFacadeLocal)getFabricaConexao().lookupJndi(this.getServerVersion(),this.getEarNome(),"torrerex-gmoodle-ejb/","GmoodleMdlLogFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlLogFacadeLocal");
        }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
            remoteBeans=(GmoodleMdlLogFacadeRemote)getFabricaConexao().lookupJndi(this.getServerVersion(),this.getEarNome(),"torrerex-gmoodle-ejb/","GmoodleMdlLogFacade","net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlLogFacadeRemote");
        }
        
    }

  /**
   * Marks every row of the current list. Ids from other pages keep their state, and nothing
   * happens when list is null.
   */
  public void selectAllCheckBox(){
        if(list!=null){
            for(int i=0;i< list.size();i++){
                GmoodleMdlLog s=list.get(i);
                getItemCheckBox().put(s.getId(), true);
                // The flag is set inside the loop, so an empty list leaves it unchanged.
                setCtrSelectAllCheckBox(true);
            }
            return;
        }
    }
    
    /**
     * Counterpart of selectAllCheckBox. Rows of the current list are mapped to false, which
     * getIdItemCheckBoxSelected skips, and ids from other pages keep their state. pesquisar calls
     * it before it replaces the list.
     */
    public void unselectAllCheckBox(){
        if(list!=null){
            for(int i=0;i< list.size();i++){
                GmoodleMdlLog s=list.get(i);
                getItemCheckBox().put(s.getId(), false);
                setCtrSelectAllCheckBox(false);
            }
            return;
        }
    }
    
    
  
  /**
   * Uses the first id of getIdItemCheckBoxSelected; with several selected, which one comes first
   * is unspecified.
   */
  public void setDtoByItemCheckBoxSelected() {
        List list = getIdItemCheckBoxSelected();
        if(list!=null && !list.isEmpty()){
          // Map keys come back as Object, so the id is rebuilt from its text form.
          setDto(new Long(list.get(0).toString()));
        }
    }
  
  /**
   * Linear search in list; dto is left unchanged when no row has the id.
   */
  public void setDto(Long id) {
        // Ids are compared by their long value, so equal numbers held in different Long objects
        // still match. Only the first matching row is taken.
        for(int i=0;i< getList().size();i++){
            GmoodleMdlLog v=getList().get(i);
            if(v.getId().longValue()==id.longValue()){
                setDto(v);
                break;
            }
        }
    }
  
  /**
   * Each selected id is resolved through setDto(Long) and the found dto appended; ids not in list
   * are skipped. listAux follows the order of getIdItemCheckBoxSelected.
   */
  public void setListAuxByItemCheckBoxSelected() {
        List list = getIdItemCheckBoxSelected();
        setListAux(new ArrayList());
        if(list!=null){
            for(int i=0;i< list.size();i++){
                Long idSel = new Long(list.get(i).toString());
                setDto(idSel);
                // dto keeps its previous value when an id is not found, so this id check stops
                // that stale row from being appended again.
                if (dto != null && idSel.equals(dto.getId())) {
                    getListAux().add(dto);
                }
            }
            return;
        }
    }
    
  /**
   * A new map drops every earlier selection, including ids from other pages.
   */
  public void limparItemIdCheckBox(){
      itemCheckBox=new HashMap();
  }
    
  /**
   * Returns the keys whose value is true. The order follows HashMap iteration and is unspecified.
   */
  public List getIdItemCheckBoxSelected(){
      List l=new ArrayList();
      Iterator it = itemCheckBox.entrySet().iterator();
      while (it.hasNext()) {
          Map.Entry pairs = (Map.Entry)it.next();
          // Each value is unboxed, so every entry must hold a non-null Boolean.
          if((Boolean)pairs.getValue()){
            l.add(pairs.getKey());
          }
      }
      return l;
  }
  
  /**
   * Uses the same selection rule as getIdItemCheckBoxSelected, but reads the map through its
   * getter and stores the result in ids instead of returning it.
   */
  public void setIdsByItemCheckBoxSelected(){
      List l=new ArrayList();
      Iterator it = getItemCheckBox().entrySet().iterator();
      while (it.hasNext()) {
          Map.Entry pairs = (Map.Entry)it.next();
          if((Boolean)pairs.getValue()){
            l.add(pairs.getKey());
          }
      }
      setIds(l);
  }
  
  
  
  
  
  public void initListAux() throws Exception{
      setListAux(new ArrayList());
  }
  
  
  /**
   * Defaults come from ConfGeralBean, and dataBase 20 also presets the portal filter. dataBaseUser
   * changes only when the configured value has content.
   */
  public void initConf() throws Exception{
      // Built from the current request so it can read the configured defaults for the connection,
      // the portal, the date preset, the user source and the chart switch.
      ConfGeralBean confGeral=new ConfGeralBean(getRequest());
      if(confGeral.getConexaoPadrao()!=null){
        // This value decides which branch every search takes: 10 queries through the facades and
        // 20 opens a portal connection.
        setDataBase(confGeral.getConexaoPadrao());
        if(getDataBase()==20){
          getDtop().setIdPortal(confGeral.getPortalPadrao());
        }
        // The consolidated flag changes only when a default connection is configured. Otherwise it
        // keeps its current value, false on a new bean.
        setPesqConsolidado(confGeral.isAtivarPesquisaLogConsolidado());
      }
      
      if(confGeral.getDataPadrao()!=null){
        setDataPersonalizado(confGeral.getDataPadrao());
      }
      
      if(Param.temValor(confGeral.getDataBaseLocalUsuarioPadrao())){
          setDataBaseUser(confGeral.getDataBaseLocalUsuarioPadrao());
      }
      setDesableGraphicFromLog(confGeral.isDesableGraphicFromLogHistoryAccess());
  }
  
  /**
   * Pattern for the wrappers below: each connects when no FabricaConexao exists, then calls
   * localBeans for type 10 or remoteBeans for type 11. For any other type it returns null, or 0
   * for int results.
   */
  public List<GmoodleMdlLog> findRemote(GmoodlePortal portal)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    List<GmoodleMdlLog> r=null;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
      r=(List)localBeans.findRemote(portal);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      r=(List)remoteBeans.findRemote(portal);
    }
    return r;
  }
  
    public List<GmoodleMdlLog> findRemoteByIdCourse(GmoodlePortal portal,long idCurso)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    List<GmoodleMdlLog> r=null;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
      r=(List)localBeans.findRemoteByIdCourse(portal, idCurso);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      r=(List)remoteBeans.findRemoteByIdCourse(portal, idCurso);
    }
    return r;
  }
  
  public List<GmoodleMdlLog> findRemoteByIdUser(GmoodlePortal portal,Long idUsuario)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    List<GmoodleMdlLog> r=null;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
      r=(List)localBeans.findRemoteByIdUser(portal, idUsuario);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      r=(List)remoteBeans.findRemoteByIdUser(portal, idUsuario);
    }
    return r;
  }
  
  public List<GmoodleMdlLog> findRemoteByIdCourseAndIdUser(GmoodlePortal portal,Long idCurso,Long idUsuario)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    List<GmoodleMdlLog> r=null;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
      r=(List)localBeans.findRemoteByIdCourseAndIdUser(portal,idCurso,idUsuario);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      r=(List)remoteBeans.findRemoteByIdCourseAndIdUser(portal,idCurso,idUsuario);
    }
    return r;
  }
  
  public List<GmoodleMdlLog> findByUserSystem(Long idUserSis)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    List<GmoodleMdlLog> r=null;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
      r=(List)localBeans.findByUserSystem(idUserSis);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      r=(List)remoteBeans.findByUserSystem(idUserSis);
    }
    return r;
  }
  
  
  public List<GmoodleMdlLog> search(GmoodleMdlLogDTOP pesq)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    List<GmoodleMdlLog> r=null;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
      r=(List)localBeans.search(pesq);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      r=(List)remoteBeans.search(pesq);
    }
    return r;
  }
  
    /**
     * Gives the total row count for the filter. The searches pass it to Paginacao.initDb before
     * they fetch the page, so the pager holds the full size.
     */
    public Long searchCount(GmoodleMdlLogDTOP pesq)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    Long r=null;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
      r=localBeans.searchCount(pesq);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      r=remoteBeans.searchCount(pesq);
    }
    return r;
  }
  
  
  
  
  /**
   * Calls the same facade method as searchCount, so both return the same value for one filter.
   */
  public Long searchCountUser(GmoodleMdlLogDTOP pesq)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    Long r=null;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
      r=localBeans.searchCount(pesq);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      r=remoteBeans.searchCount(pesq);
    }
    return r;
  }
  
  public Date getFirstAccess(GmoodleMdlLogDTOP pesq)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    Date r=null;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
      r=localBeans.getFirstAccess(pesq);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      r=remoteBeans.getFirstAccess(pesq);
    }
    return r;
  }
  
  public Date getLastAccess(GmoodleMdlLogDTOP pesq)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    Date r=null;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
      r=localBeans.getLastAccess(pesq);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      r=remoteBeans.getLastAccess(pesq);
    }
    return r;
  }
  
  public List<GmoodleMdlLog> searchRemote(GmoodlePortal portal,GmoodleMdlLogDTOP pesq)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    List<GmoodleMdlLog> r=null;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
      r=(List)localBeans.searchRemote(portal,pesq);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      r=(List)remoteBeans.searchRemote(portal,pesq);
    }
    return r;
  }
  
  /**
   * Overloads that take a Statement run on the caller's portal connection; the caller owns it and
   * closes it.
   */
  public Date[] getFirstLastAccessRemote(Statement stm,GmoodlePortal portal,GmoodleMdlLogDTOP pesq)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    Date[] r=null;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
      r=localBeans.getFirstLastAccessRemote(stm, portal,pesq);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      r=remoteBeans.getFirstLastAccessRemote(stm, portal,pesq);
    }
    return r;
  }
  
  /**
   * Returns the first and last access as a two-element array. definirDataPeriodoAutomatico reads
   * index 0 as the start and index 1 as the end.
   */
  public Date[] getFirstLastAccess(GmoodleMdlLogDTOP pesq)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    Date[] r=null;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
      r=localBeans.getFirstLastAccess(pesq);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      r=remoteBeans.getFirstLastAccess(pesq);
    }
    return r;
  }

  public Long[] getFirstLastAccess(Long iduser)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    Long[] r=null;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
      r=localBeans.getFirstLastAccess(iduser);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      r=remoteBeans.getFirstLastAccess(iduser);
    }
    return r;
  }
  
  public Map<Long,Long[]> getFirstLastAccess(List idusers)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    Map<Long,Long[]> r=null;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
      r=localBeans.getFirstLastAccess(idusers);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      r=remoteBeans.getFirstLastAccess(idusers);
    }
    return r;
  }
  
    public List<GmoodleMdlLog> searchRemote(Statement stm,GmoodlePortal portal,GmoodleMdlLogDTOP pesq)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    List<GmoodleMdlLog> r=null;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
      r=(List)localBeans.searchRemote(stm, portal,pesq);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      r=(List)remoteBeans.searchRemote(stm, portal,pesq);
    }
    return r;
  }
    
    public Long searchCountRemote(GmoodlePortal portal,GmoodleMdlLogDTOP pesq)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    Long r=null;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
      r=localBeans.searchCountRemote(portal,pesq);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      r=remoteBeans.searchCountRemote(portal,pesq);
    }
    return r;
  }
    
    
    
    
  public Long searchCountRemote(Statement stm,GmoodlePortal portal,GmoodleMdlLogDTOP pesq)throws Exception{
        if(getFabricaConexao()==null)getConexao();
        Long r=null;
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            r=localBeans.searchCountRemote(stm,portal,pesq);
        }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
            r=remoteBeans.searchCountRemote(stm,portal,pesq);
        }
        return r;
    }
  
  /**
   * Calls the facade's searchCountRemote, the same call searchCountRemote makes, so both return
   * the same count for one filter.
   */
  public Long searchCountUserRemote(Statement stm,GmoodlePortal portal,GmoodleMdlLogDTOP pesq)throws Exception{
        if(getFabricaConexao()==null)getConexao();
        Long r=null;
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
            r=localBeans.searchCountRemote(stm,portal,pesq);
        }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
            r=remoteBeans.searchCountRemote(stm,portal,pesq);
        }
        return r;
  }
  
  public Date getFirstAccessRemote(Statement stm,GmoodlePortal portal,GmoodleMdlLogDTOP pesq)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    Date r=null;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
      r=localBeans.getFirstAccessRemote(stm,portal,pesq);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      r=remoteBeans.getFirstAccessRemote(stm,portal,pesq);
    }
    return r;
  }
  
   public Date getLastAccessRemote(Statement stm,GmoodlePortal portal,GmoodleMdlLogDTOP pesq)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    Date r=null;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
      r=localBeans.getLastAccessRemote(stm,portal,pesq);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      r=remoteBeans.getLastAccessRemote(stm,portal,pesq);
    }
    return r;
  }
  
   public List<GmoodleItemDTO> searchByItem(GmoodleMdlLogDTOP pesq,int item)throws Exception{
   if(getFabricaConexao()==null)getConexao();
   List<GmoodleItemDTO> r=null;
   if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
    r=(List)localBeans.searchByItem(pesq,item);
  }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
    r=(List)remoteBeans.searchByItem(pesq,item);
  }
  return r;
  }
   
   public Long searchCountByItem(GmoodleMdlLogDTOP pesq,int item)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    Long r=null;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
      r=localBeans.searchCountByItem(pesq,item);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      r=remoteBeans.searchCountByItem(pesq,item);
    }
    return r;
  }
   
   public List<GmoodleItemDTO> searchRemoteByItem(GmoodlePortal portal,GmoodleMdlLogDTOP pesq,int item)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    List<GmoodleItemDTO> r=null;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
      r=(List)localBeans.searchRemoteByItem(portal,pesq,item);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      r=(List)remoteBeans.searchRemoteByItem(portal,pesq,item);
    }
    return r;
  }
   
   public List<GmoodleItemDTO> searchRemoteByItem(Statement stm,GmoodlePortal portal,GmoodleMdlLogDTOP pesq,int item)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    List<GmoodleItemDTO> r=null;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
      r=(List)localBeans.searchRemoteByItem(stm,portal,pesq,item);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      r=(List)remoteBeans.searchRemoteByItem(stm,portal,pesq,item);
    }
    return r;
  }
   
   public Long searchCountRemoteByItem(Statement stm,GmoodlePortal portal,GmoodleMdlLogDTOP pesq,int item)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    Long r=null;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
      r=localBeans.searchCountRemoteByItem(stm,portal,pesq,item);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      r=remoteBeans.searchCountRemoteByItem(stm,portal,pesq,item);
    }
    return r;
  }
   
   
   /**
    * With a period argument the rows are per item and per period and feed the flow model. The
    * overload without a period returns rows named by period key, which the consolidated log chart
    * looks up.
    */
   public List<GmoodleFluxoItemDTO> searchByItemId(GmoodleMdlLogDTOP pesq,int item,int periodo)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    List<GmoodleFluxoItemDTO> r=null;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
        r=(List)localBeans.searchByItemId(pesq,item,periodo);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
        r=(List)remoteBeans.searchByItemId(pesq,item,periodo);
    }
    return r;
  }
   public List<GmoodleItemDTO> searchByItemId(GmoodleMdlLogDTOP pesq,int item)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    List<GmoodleItemDTO> r=null;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
        r=(List)localBeans.searchByItemId(pesq,item);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
        r=(List)remoteBeans.searchByItemId(pesq,item);
    }
    return r;
  }
   
   public List<GmoodleFluxoItemDTO> searchRemoteByItemId(GmoodlePortal portal,GmoodleMdlLogDTOP pesq,int item,int periodo)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    List<GmoodleFluxoItemDTO> r=null;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
      r=(List)localBeans.searchRemoteByItemId(portal,pesq,item,periodo);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      r=(List)remoteBeans.searchRemoteByItemId(portal,pesq,item,periodo);
    }
    return r;
  }
   
   public List<GmoodleFluxoItemDTO> searchRemoteByItemId(Statement stm,GmoodlePortal portal,GmoodleMdlLogDTOP pesq,int item,int periodo)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    List<GmoodleFluxoItemDTO> r=null;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
      r=(List)localBeans.searchRemoteByItemId(stm,portal,pesq,item,periodo);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      r=(List)remoteBeans.searchRemoteByItemId(stm,portal,pesq,item,periodo);
    }
    return r;
  }
   
   /**
    * Per-period counts for the filter. They feed the first log series and the period axis of the
    * grouped search.
    */
   public List<GmoodleFluxoCountDTO> searchCountFluxo(GmoodleMdlLogDTOP pesq,int periodo)throws Exception{
        if(getFabricaConexao()==null)getConexao();
        List<GmoodleFluxoCountDTO> r=null;
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
          r=(List)localBeans.searchCountFluxo(pesq,periodo);
        }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
          r=(List)remoteBeans.searchCountFluxo(pesq,periodo);
        }
        return r;
   }
   
   public List<GmoodleFluxoCountDTO> searchCountRemoteFluxo(Statement stm,GmoodlePortal portal,GmoodleMdlLogDTOP pesq,int periodo)throws Exception{
        if(getFabricaConexao()==null)getConexao();
        List<GmoodleFluxoCountDTO> r=null;
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
          r=(List)localBeans.searchCountRemoteFluxo(stm,portal,pesq,periodo);
        }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
          r=(List)remoteBeans.searchCountRemoteFluxo(stm,portal,pesq,periodo);
        }
        return r;
  }
   
   /**
    * pesquisarGerarGRaficoLinhaLog uses this for the second series when a course is filtered,
    * where it counts participants per period.
    */
   public List<GmoodleFluxoCountDTO> searchCountUserFluxo(GmoodleMdlLogDTOP pesq,int periodo)throws Exception{
        if(getFabricaConexao()==null)getConexao();
        List<GmoodleFluxoCountDTO> r=null;
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
          r=(List)localBeans.searchCountUserFluxo(pesq,periodo);
        }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
          r=(List)remoteBeans.searchCountUserFluxo(pesq,periodo);
        }
        return r;
   }
    

   
   public List<GmoodleFluxoCountDTO> searchCountUserRemoteFluxo(Statement stm,GmoodlePortal portal,GmoodleMdlLogDTOP pesq,int periodo)throws Exception{
        if(getFabricaConexao()==null)getConexao();
        List<GmoodleFluxoCountDTO> r=null;
        if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
          r=(List)localBeans.searchCountUserRemoteFluxo(stm,portal,pesq,periodo);
        }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
          r=(List)remoteBeans.searchCountUserRemoteFluxo(stm,portal,pesq,periodo);
        }
        return r;
   }
    
  
  public int deleteByIdPortal(Long idPortal)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    int r=0;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
      r=localBeans.deleteByIdPortal(idPortal);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      r=remoteBeans.deleteByIdPortal(idPortal);
    }
    return r;
  }
  
  public int updateActionEdit(Long id,boolean actionEdit)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    int r=0;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
      r=localBeans.updateActionEdit(id,actionEdit);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      // The remote result is cast to Integer before it is unboxed into r.
      r=(Integer)remoteBeans.updateActionEdit(id, actionEdit);
    }
    return r;
  }
  
  public int updateActionEdit(List<GmoodleMdlLog> list)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    int r=0;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
      r=localBeans.updateActionEdit(list);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      r=(Integer)remoteBeans.updateActionEdit(list);
    }
    return r;
  }
  
  public int updateActionEdit(Connection conn,List<GmoodleMdlLog> list)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    int r=0;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
      r=localBeans.updateActionEdit(conn,list);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      r=(Integer)remoteBeans.updateActionEdit(conn,list);
    }
    return r;
  }
  
  public int updatePeriodAccess(Long id,Date data)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    int r=0;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
      r=localBeans.updatePeriodAccess(id,data);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      r=(Integer)remoteBeans.updatePeriodAccess(id,data);
    }
    return r;
  }
  
  public int updatePeriodAccess(List list)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    int r=0;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
      r=localBeans.updatePeriodAccess(list);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      r=(Integer)remoteBeans.updatePeriodAccess(list);
    }
    return r;
  }
  
  public int updatePeriodAccess(Connection conn,List list)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    int r=0;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
      r=localBeans.updatePeriodAccess(conn,list);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      r=(Integer)remoteBeans.updatePeriodAccess(conn,list);
    }
    return r;
  }
  
  public List searchTimeAccessAction(GmoodleMdlLogDTOP pesq)throws Exception{
   if(getFabricaConexao()==null)getConexao();
   List r=null;
   if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
    r=localBeans.searchTimeAccessAction(pesq);
  }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
    r=remoteBeans.searchTimeAccessAction(pesq);
  }
  return r;
  }
  
  public List searchTime(GmoodleMdlLogDTOP pesq)throws Exception{
   if(getFabricaConexao()==null)getConexao();
   List r=null;
   if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
    r=localBeans.searchTime(pesq);
  }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
    r=remoteBeans.searchTime(pesq);
  }
  return r;
  }
  
  public int updateTimeAccess(List list,Long maxTime,boolean notComputeTimeAccessFromGuest)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    int r=0;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
      r=localBeans.updateTimeAccess(list,maxTime,notComputeTimeAccessFromGuest);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      r=(Integer)remoteBeans.updateTimeAccess(list,maxTime,notComputeTimeAccessFromGuest);
    }
    return r;
  }
  
  public int updateTimeAccess(Connection conn,List list,Long maxTime,boolean notComputeTimeAccessFromGuest)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    int r=0;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
      r=localBeans.updateTimeAccess(conn, list,maxTime,notComputeTimeAccessFromGuest);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      r=(Integer)remoteBeans.updateTimeAccess(conn,list,maxTime,notComputeTimeAccessFromGuest);
    }
    return r;
  }
  
  public int cleanTimeAccess(Long entity)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    int r=0;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
      r=localBeans.cleanTimeAccess(entity);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      r=(Integer)remoteBeans.cleanTimeAccess(entity);
    }
    return r;
  }
  
  
  public Long searchTimeAccess(GmoodleMdlLogDTOP pesq)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    Long r=null;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
      r=localBeans.searchTimeAccess(pesq);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      r=remoteBeans.searchTimeAccess(pesq);
    }
    return r;
  }
  
  public List searchTimeAccess(GmoodleMdlLogDTOP pesq,int item)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    List r=null;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
      r=localBeans.searchTimeAccess(pesq,item);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      r=remoteBeans.searchTimeAccess(pesq,item);
    }
    return r;
  }
  
  public List searchCountPeriodAccess(GmoodleMdlLogDTOP pesq,int item)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    List r=null;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
      r=localBeans.searchCountPeriodAccess(pesq,item);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      r=remoteBeans.searchCountPeriodAccess(pesq,item);
    }
    return r;
  }
  
  /**
   * The day argument is the day count that pesquisarMaxFrequencia computes between the filter's
   * two times.
   */
  public GmoodlePeriodDTO searchMaxPeriodAccess(GmoodleMdlLogDTOP pesq,int day)throws Exception{
    if(getFabricaConexao()==null)getConexao();
    GmoodlePeriodDTO r=null;
    if(getFabricaConexao().getTipo()==FabricaConexao.RMI_LOCAL){
      r=localBeans.searchMaxPeriodAccess(pesq,day);
    }else if(getFabricaConexao().getTipo()==FabricaConexao.RMI_REMOTE){
      r=remoteBeans.searchMaxPeriodAccess(pesq,day);
    }
    return r;
  }
  
 /**
  * Report header: the generation time, then the period only when both dates are set.
  */
 public String getReporterInfoFilter(){
     // JSFFormat writes both the generation time and the two ends of the period as date and time.
     JSFFormat format=new JSFFormat();
     StringBuffer sb=new StringBuffer();
     sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","dataGenerated")+" "+format.getDataHora(new Date()));
     sb.append("\n");
     // Without both dates the header has only the generation line.
     if(getData1()!=null && getData2()!=null){
        sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","filterPeriod"));
        sb.append(" "+format.getDataHora(getData1()));
        sb.append(" "+Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","a"));
        sb.append(" "+format.getDataHora(getData2()));
     }
     return sb.toString();
 }
  
  /**
   * Main log search behind the listing. It resolves the dates and sets the paging window from the
   * screen or the export pager. It fills course and user from the request beans unless
   * pesquisarInstancia is set, then counts and fetches one page through the facades (dataBase 10)
   * or the portal connection (20). Afterwards it draws the log line chart unless charts are off or
   * an export runs. For an export it sends the file and resets the export state. Every path that
   * returns gives null, so JSF stays on the same view.
   */
  public String pesquisar()throws Exception{
      // Both values come from this submit's request parameters, so each export is asked for per
      // request and not kept in the bean.
      setExportReporter(Param.getBoolean(getRequest().getParameter("exportReporter")));
      getFactoryReportOut().setFormat(getRequest().getParameter("format"));
      // The selection of rows on the current page is dropped before those rows are replaced by the
      // new page.
      unselectAllCheckBox();
      refreshRequest();
      if(getFabricaConexao()==null)getConexao();
      // Values above 1 pick a preset range from PeriodoPersonalizado that overwrites data1 and
      // data2; 1 keeps the dates the user typed.
      if(getDataPersonalizado()!=null && getDataPersonalizado()>1){ //1 qualuqer periodo
            PeriodoPersonalizado pp=new PeriodoPersonalizado(getDataPersonalizado());
            pp.get();
            setData1(pp.getX());
            setData2(pp.getY());
      }else{          
          // Without a preset and with hours off, the filter's current Time2 moves to the end of
          // its day. refreshData below does the same again after copying data2.
          if(!isAdicionarHora())configHoraFimdoDiaTime2();
      }
      
      refreshData();
      if(getDtop().getTime1()!= null  && getDtop().getTime2() != null){ 
        // The period code is chosen from the typed dates before the order check. When no preset is
        // set, definirDataPeriodoAutomatico may choose it again later.
        setPeriodo(definirPeriodo());
        // Checked after refreshData, so the comparison uses the dates just entered.
        if (getDtop().getTime1().getTime() > getDtop().getTime2().getTime()) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR,"listLog","msgDataBaseMenorRef");
            return null;
        }
      }
      
      // An export pages through paginacaoExport, whose database row cap is lifted on every get.
      // The file can therefore hold more rows than one screen page.
      if(isExportReporter()){
            // updateXyDbByIndex turns the page index into a database window, which is copied into
            // the filter as paginarX and paginarY.
            getPaginacaoExport().updateXyDbByIndex();
            getDtop().setPaginarX(getPaginacaoExport().getXyDb().getX());
            getDtop().setPaginarY(getPaginacaoExport().getXyDb().getY());
        }else{
            getPaginacao().updateXyDbByIndex();
            getDtop().setPaginarX(getPaginacao().getXyDb().getX());
            getDtop().setPaginarY(getPaginacao().getXyDb().getY());
        }
      
      
      
      //--------------------------------------------
     
      if(getDataBase()==10){
     
          // Without an instance search, the course and user filters come from the beans of the
          // request. LOCAL_USER_SIS filters by the system user and marks the filter synchronized;
          // LOCAL_USER_MOODLE uses the MdlUserBean id unsynchronized.
          if(!isPesquisarInstancia()){
            // The course bean's getId() becomes the course filter here, where portal searches use
            // getIdCourse().
            MdlCourseBean mdlCourse=GestorRequest.getMdlCourse(1);
            getDtop().setCourseId(mdlCourse.getDto().getId());
            if(getDataBaseUser().equals("LOCAL_USER_SIS")){
                getDtop().setUserSyncronized(true);
                GUsuarioBean gusuario=GestorRequest.getGUsuario(1);
                getDtop().setUserId(gusuario.getDto().getId());
            }else if(getDataBaseUser().equals("LOCAL_USER_MOODLE")){
                getDtop().setUserSyncronized(false);
                MdlUserBean mdlUser=GestorRequest.getMdlUser(1);
                getDtop().setUserId(mdlUser.getDto().getId());
            }     
          }
          // Runs after course and user are set, so with no preset the first and last access come
          // from this exact filter.
          definirDataPeriodoAutomatico(getDtop());
          if(isExportReporter()){
            // The total goes to the pager before the page rows are fetched.
            getPaginacaoExport().initDb(searchCount(getDtop()));
            setListExport(search(getDtop()));
          }else{
            getPaginacao().initDb(searchCount(getDtop()));
            setList(search(getDtop()));
          }
          
      }else if(getDataBase()==20){
          if(!isPesquisarInstancia()){        
            MdlUserBean mdlUser=GestorRequest.getMdlUser();
            // For a portal search the user filter takes getIdUser() of the user bean, where
            // dataBase 10 takes getId().
            getDtop().setUserId(mdlUser.getDto().getIdUser());
            // A portal must be chosen. Without one the method stops with an error message and
            // leaves the list as it was.
            if(getDtop().getIdPortal()==null){
                getMensagem().add(FacesMessage.SEVERITY_ERROR,"listLog:portal","msgSelecPortal");
                return null;
            }
            // The user check passes when either a user id or a user name is present.
            if(getDtop().getUserId()==null && getDtop().getUserName() == null ){
                getMensagem().add(FacesMessage.SEVERITY_ERROR,"listLog:portal","msgSelecUser");
                return null;
            }
            MdlCourseBean mdlCourse=GestorRequest.getMdlCourse();
            // Likewise the course filter takes getIdCourse() instead of getId().
            getDtop().setCourseId(mdlCourse.getDto().getIdCourse());
        }
          
        //-------------------------------
        getDtop().setCourseIds(GmoodleUtil.getIdRemoteByIdLocal(getDtop().getCourseIds(), getDtop().getIdPortal()));
        // Like the course ids on the line above, local user ids are translated to the portal's ids
        // before the portal database is queried.
        getDtop().setUserIds(GmoodleUtil.getIdRemoteByIdLocal(getDtop().getUserIds(), getDtop().getIdPortal()));
        //-------------------------------
        if(getDto()!=null && (getDto().getIdPortal()==null || getDtop().getIdPortal()!=null)){
            // The portal entity of the filter's portal is loaded and kept on dto. Without a portal
            // in the filter the kept entity is used.
            PortalBean portal=new PortalBean(2);
            getDto().setIdPortal(portal.find(getDtop().getIdPortal()));
        }
        // One connection and Statement serve every query of this search. The finally block closes
        // them in reverse order, also after a failure.
        Connection con=null;
        Statement stm=null;
        ResultSet rst=null;
        try{
            // Opens a JDBC connection to the database of the portal entity held by dto.
            con=FabricaConexaoSQL.getConexao(getDto().getIdPortal());
            stm = con.createStatement();
            // The automatic period is read from the portal's own log on the same Statement, so the
            // count and the first and last access match the rows fetched next.
            definirDataPeriodoAutomatico(stm,getDto().getIdPortal(),getDtop()); //seleciona o periodo automatico pelo portal
            if(isExportReporter()){
                // For an export the count and rows go to the export pager and listExport, so the
                // page list shown on screen is left as it was.
                getPaginacaoExport().initDb(searchCountRemote(stm,getDto().getIdPortal(),getDtop()));
                setListExport(searchRemote(stm,getDto().getIdPortal(),getDtop()));
            }else{
                getPaginacao().initDb(searchCountRemote(stm,getDto().getIdPortal(),getDtop()));
                setList(searchRemote(stm,getDto().getIdPortal(),getDtop()));
            }
            refreshData();
            // The flow counts use periodo as last set, possibly by the automatic period above.
            if(!isDesableGraphicFromLog() && !isExportReporter())setListCountFluxo(searchCountRemoteFluxo(stm,getDto().getIdPortal(),getDtop(),periodo));
            refreshData();
            if(!isDesableGraphicFromLog() && !isExportReporter()){
                // The second series counts logins. The course filter and action are swapped for
                // "login" and restored afterwards, so the rest of the request sees the user's
                // filter.
                if(getDtop().getCourseId()==null){
                    Long idCurso=getDtop().getCourseId();
                    String action=getDtop().getAction();
                    getDtop().setCourseId(null);
                    getDtop().setAction("login");
                    setListCountFluxoAux(searchCountRemoteFluxo(stm,getDto().getIdPortal(),getDtop(),periodo));//log acesso de login
                    getDtop().setCourseId(idCurso);
                    getDtop().setAction(action);
                }else{
                    // With a course filtered, the second series counts participants per period
                    // through the portal query.
                    setListCountFluxoAux(searchCountUserRemoteFluxo(stm,getDto().getIdPortal(),getDtop(),periodo));//log acesso participante
                }
            }
        }catch(Exception e){
            // On failure the page shows an error, the row count drops to 0 and the list is
            // cleared, so no results from an earlier search remain.
            getMensagem().add(FacesMessage.SEVERITY_ERROR,"listLog","msgErroPesquisaRamota");
            getPaginacao().setRowsCountDb(0L);
            setList(null);
            e.printStackTrace();
        }finally{
            if(rst!=null)rst.close();
            if(stm!=null)stm.close();
            if(con!=null)con.close();
        }
          
          
      }   
      
      //---------------------------------------
      if((getDtop().getTime1()!= null && getDtop().getTime2() != null) 
          ){ 
          
        refreshData();
            // Skipped when charts are disabled or an export runs. Otherwise
            // pesquisarGerarGRaficoLinhaLog builds the line chart, and it queries again only for
            // dataBase 10.
            if(isDesableGraphicFromLog() || isExportReporter()){
                System.err.println("NÃO GERAR GRÁFICO");
            }else{
                pesquisarGerarGRaficoLinhaLog();
                System.err.println("GERAR GRÁFICO");
            }
      }
      //-----------------------------------------
      refreshData();
      
      // After the download the report factory, the export list and the flag are reset. The next
      // action then renders the page instead of producing another file.
      if(isExportReporter()){
        StringBuffer sb=new StringBuffer();
        // The factory's filter text is extended with a row summary: the exported row count from
        // the filterRow message, then the database total after the de message.
        sb.append(getFactoryReportOut().getFilter());
        sb.append(("\n"));
        if(getListExport()!=null){
            sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","filterRow")+" "+ getListExport().size());
            sb.append(" ");
            sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","de")+" "+getPaginacaoExport().getRowsCountDb());
        }
        getFactoryReportOut().setFilter(sb.toString());
        // GmoodleReporter.log converts the log rows into the rows the report template reads.
        getFactoryReportOut().setList(GmoodleReporter.log(getListExport()));
        
        // The template path the factory already holds is turned into a file path on the server.
        getFactoryReportOut().setUrl(ResourceJsf.getRealPath(getFactoryReportOut().getUrl()));
         // download sends the file in the chosen format under the factory's file name.
         ResourceJsf.download(getFactoryReportOut().getFile(),getFactoryReportOut().getFormat(),getFactoryReportOut().getFileName());
         setFactoryReportOut(new FactoryReportOut());
         setListExport(null);
         setExportReporter(false);
          System.err.println("-----------RELATÓRIO EXPORTAÇÃO------------");
      }
      //----------------------------------------
      return null;
  }
  
   /**
    * Grouped-count search. Dates are resolved as in pesquisar, but the preset applies only when
    * dataPersonalizado is set, and the automatic period runs before the order check. With itemTipo
    * 5 it builds per-period counts and a line chart. With any other code it counts and fetches
    * grouped rows for the bar chart, or for dataBase 10 fills the export list through
    * paginacaoExport. Portal searches use one JDBC Statement. Every path that returns gives null.
    */
   public String pesquisarAgrupar()throws Exception{
      
      refreshRequest();
      if(getFabricaConexao()==null)getConexao();
      // A null dataPersonalizado skips both the preset and the end-of-day step here; refreshData
      // below still applies the end-of-day rule.
      if(getDataPersonalizado()!=null){
        if(getDataPersonalizado()>1){ //1 qualuqer periodo
            PeriodoPersonalizado pp=new PeriodoPersonalizado(getDataPersonalizado());
            pp.get();
            setData1(pp.getX());
            setData2(pp.getY());
        }else{          
            if(!isAdicionarHora())configHoraFimdoDiaTime2();
        }
      }
      refreshData();  
      // Called before the dataBase branch, so it queries through the facades whichever database is
      // chosen.
      definirDataPeriodoAutomatico(getDtop());
      // Here the automatic period is applied before the order check, so the check also covers
      // dates taken from the first and last access.
      if(getDtop().getTime1()!= null  && getDtop().getTime2() != null){ 
        setPeriodo(definirPeriodo());
        if (getDtop().getTime1().getTime() > getDtop().getTime2().getTime()) {
            getMensagem().add(FacesMessage.SEVERITY_ERROR,"listNacesso","msgDataBaseMenorRef");
            return null;
        }
      }
      //--
      getPaginacao().updateXyDbByIndex();
      getDtop().setPaginarX(getPaginacao().getXyDb().getX());
      getDtop().setPaginarY(getPaginacao().getXyDb().getY());
      //----------------------
      if(!isAdicionarHora())configHoraFimdoDiaTime2();
      
      if(getDataBase()==10){
          if(!isPesquisarInstancia()){
            MdlCourseBean mdlCourse=GestorRequest.getMdlCourse();
            getDtop().setCourseId(mdlCourse.getDto().getId());
            if(getDataBaseUser().equals("LOCAL_USER_SIS")){
                getDtop().setUserSyncronized(true);
                GUsuarioBean gusuario=GestorRequest.getGUsuario();
                getDtop().setUserId(gusuario.getDto().getId());
            }else if(getDataBaseUser().equals("LOCAL_USER_MOODLE")){
                getDtop().setUserSyncronized(false);
                MdlUserBean mdlUser=GestorRequest.getMdlUser();
                getDtop().setUserId(mdlUser.getDto().getId());
            }  
          }
         // Type 5 puts periods on the x axis and draws a line chart from flow counts. Every other
         // type groups by item, draws a bar chart and can be exported.
         if(getItemTipo()==5){ //este eixo x é de periodo
            // Called again now that course and user are set, so the automatic range fits this
            // filter.
            definirDataPeriodoAutomatico(getDtop());
            if(getDtop().getTime1()!= null  && getDtop().getTime2() != null){ 
                // Uses the periodo field as last set, either by the check above or by the
                // automatic period.
                setListCountFluxo(searchCountFluxo(getDtop(),periodo));
                pesquisarGerarGRaficoLinhaNacesso();
            }else{
                setListCountFluxo(null);
            }
         }else{
            if(isExportReporter()){
                getPaginacaoExport().updateXyDbByIndex();
                getDtop().setPaginarX(getPaginacaoExport().getXyDb().getX());
                getDtop().setPaginarY(getPaginacaoExport().getXyDb().getY());
                // The count goes to the export pager, whose row cap is lifted, so the export can
                // cover more rows than one screen page.
                getPaginacaoExport().initDb(searchCountByItem(getDtop(),getItemTipo()));
                setListItemExport(searchByItem(getDtop(),getItemTipo()));
                // For type 60 the names come from mcmidName. Rows without an entry are removed
                // from the list, not just left unnamed.
                if(getItemTipo()==60)updateListItemNameByCmid();  //atualizar os nomes dos recursos     
            }else{
                // The screen pager receives the total, and listItem receives the current window of
                // grouped rows.
                getPaginacao().initDb(searchCountByItem(getDtop(),getItemTipo()));
                setListItem(searchByItem(getDtop(),getItemTipo()));
                if(getItemTipo()==60)updateListItemNameByCmid();  //atualizar os nomes dos recursos
                // The bar chart shows the current page window of listItem.
                pesquisarAgruparGerarGRaficoBarra();
            }
            
         }

      }else if(getDataBase()==20){

        if(!isPesquisarInstancia()){
            MdlUserBean mdlUser=GestorRequest.getMdlUser();
            getDtop().setUserId(mdlUser.getDto().getIdUser());
            if(getDtop().getIdPortal()==null){
                getMensagem().add(FacesMessage.SEVERITY_ERROR,"listNacesso:portal","msgSelecPortal");
                return null;
            }
            if(getDtop().getUserId()==null && getDtop().getUserName() == null ){
                getMensagem().add(FacesMessage.SEVERITY_ERROR,"listLog:portal","msgSelecUser");
                return null;
            }
            MdlCourseBean mdlCourse=GestorRequest.getMdlCourse();
            getDtop().setCourseId(mdlCourse.getDto().getIdCourse());
        }

        //-------------------------------
        getDtop().setCourseIds(GmoodleUtil.getIdRemoteByIdLocal(getDtop().getCourseIds(), getDtop().getIdPortal()));
        getDtop().setUserIds(GmoodleUtil.getIdRemoteByIdLocal(getDtop().getUserIds(), getDtop().getIdPortal()));
        //-------------------------------
        if(getDto()!=null && (getDto().getIdPortal()==null || getDtop().getIdPortal()!=null)){
            PortalBean portal=new PortalBean(2);
            getDto().setIdPortal(portal.find(getDtop().getIdPortal()));
        }
        Connection con=null;
        Statement stm=null;
        try{
            con=FabricaConexaoSQL.getConexao(getDto().getIdPortal());
            stm = con.createStatement();
            if(getItemTipo()==5){ //este eixo x é de periodo
                // For the portal, the automatic period is chosen only on the period axis. Grouped
                // counts use the dates already in the filter.
                definirDataPeriodoAutomatico(stm,getDto().getIdPortal(),getDtop());
                if(getDtop().getTime1()!= null  && getDtop().getTime2() != null){ 
                    setListCountFluxo(searchCountRemoteFluxo(stm,getDto().getIdPortal(),getDtop(),periodo));
                    pesquisarGerarGRaficoLinhaNacesso();
                }else{
                    setListCountFluxo(null);
                }
            }else{
                // Count and rows use the same Statement and filter, so the pager total matches the
                // grouped rows.
                getPaginacao().initDb(searchCountRemoteByItem(stm,getDto().getIdPortal(),getDtop(),getItemTipo()));
                setListItem(searchRemoteByItem(stm,getDto().getIdPortal(),getDtop(),getItemTipo()));
                if(getItemTipo()==60)updateListItemNameByCmid(); //atualizar os nomes dos recursos
                pesquisarAgruparGerarGRaficoBarra();
            }
        }catch(Exception e){
            // On failure the page shows an error and every list and chart of this view is emptied.
            getMensagem().add(FacesMessage.SEVERITY_ERROR,"listNacesso","msgErroPesquisaRamota");
            getPaginacao().setRowsCountDb(0L);
            setListItem(null);
            setListCountFluxo(null);
            // Both chart datasets are replaced with empty ones, so no chart from an earlier search
            // remains after a failure.
            gbarra.setDataset(new DefaultCategoryDataset());
            glinha.setDataset(new DefaultCategoryDataset());
            e.printStackTrace();
        }finally{
            // Closed in reverse order of opening, also after a failure.
            if(stm!=null)stm.close();
            if(con!=null)con.close();
        }

       }
      
      //-----------------------------------------
      //caso seja para exportar em qualquer formato
      if(isExportReporter() && getItemTipo() != 5){
        // Only grouped results are exported here; type 5 has its own export in
        // exportPesquisarAgruparCountFluxo.
        StringBuffer sb=new StringBuffer();
        sb.append(getFactoryReportOut().getFilter());
        sb.append(("\n"));
        // The row summary is added only when export rows exist.
        if(getListItemExport()!=null){
            sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","filterRow")+" "+ getListItemExport().size());
            sb.append(" ");
            sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","de")+" "+getPaginacaoExport().getRowsCountDb());
        }
        // A fresh parameter map holds the report title, a first column header named after the
        // grouping and a second header with the access-count label.
        getFactoryReportOut().setParameter(new HashMap());
        getFactoryReportOut().getParameter().put("TORREREX_REPORTER_TITLE", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","reporterLogCountAccessTitle"));
        // getNomeItem returns null for an unlabeled code, and that null becomes the header value.
        getFactoryReportOut().getParameter().put("TORREREX_REPORTER_HEADER_FIELD1", getNomeItem(getItemTipo()));
        getFactoryReportOut().getParameter().put("TORREREX_REPORTER_HEADER_FIELD2", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","nacesso"));
        getFactoryReportOut().setFilter(sb.toString());
        getFactoryReportOut().setList(GmoodleReporter.item(getListItemExport()));
        // Editable formats use their own template. Both templates take the same rows.
        if(getFactoryReportOut().isFormatEdit()){
            getFactoryReportOut().setUrl("/reporter/jasperreporter/general/reporter_item_long_xy_edit.jrxml");
        }else{
            getFactoryReportOut().setUrl("/reporter/jasperreporter/general/reporter_item_long_xy.jrxml");
        } 
         // The file name is fixed, so every grouped export downloads as log_count_access.
         getFactoryReportOut().setFileName("log_count_access");
         getFactoryReportOut().setUrl(ResourceJsf.getRealPath(getFactoryReportOut().getUrl()));
         ResourceJsf.download(getFactoryReportOut().getFile(),getFactoryReportOut().getFormat(),getFactoryReportOut().getFileName());
         setFactoryReportOut(new FactoryReportOut());
         setExportReporter(false);
          System.err.println("-----------RELATÓRIO ITEM EXPORTAÇÃO------------");
      }
      //----------------------------------------
      return null;
  }
   
   /**
    * Exports the flow counts already held in listCountFluxo; no query runs. The first column
    * header is the name of the current period, so periodo must still match the list.
    */
   public void exportPesquisarAgruparCountFluxo()throws Exception{
        refreshRequest();
        // The format comes from this call's request parameter, not from earlier state.
        getFactoryReportOut().setFormat(getRequest().getParameter("format"));
        StringBuffer sb=new StringBuffer();
        // With null arguments, getInfoReporter takes the data source and the instance name from
        // request parameters.
        sb.append(getInfoReporter(null,null,null));
        sb.append("\n");
       
       
        getFactoryReportOut().setParameter(new HashMap());
        getFactoryReportOut().getParameter().put("TORREREX_REPORTER_TITLE", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","reporterLogCountAccessTitle"));
        getFactoryReportOut().getParameter().put("TORREREX_REPORTER_HEADER_FIELD1", PeriodoTime.getNomePeriodo(Menssages.getLocale(), periodo));
        getFactoryReportOut().getParameter().put("TORREREX_REPORTER_HEADER_FIELD2", Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","nacesso"));
        getFactoryReportOut().setFilter(sb.toString());
        // listCountFluxo becomes name and value rows; each name is the period label and each value
        // the count.
        getFactoryReportOut().setList(convertToItemDTOR(getListCountFluxo()));
        if(getFactoryReportOut().isFormatEdit()){
            getFactoryReportOut().setUrl("/reporter/jasperreporter/general/reporter_item_long_xy_edit.jrxml");
        }else{
            getFactoryReportOut().setUrl("/reporter/jasperreporter/general/reporter_item_long_xy.jrxml");
        }
        getFactoryReportOut().setUrl(ResourceJsf.getRealPath(getFactoryReportOut().getUrl()));
        getFactoryReportOut().setFileName("log_count_access");

        ResourceJsf.download(getFactoryReportOut().getFile(),getFactoryReportOut().getFormat(),getFactoryReportOut().getFileName());
        // As after the other downloads, the factory is replaced and the flag cleared, so the next
        // action renders the page.
        setFactoryReportOut(new FactoryReportOut());
        setExportReporter(false);
       System.err.println("-----------RELATÓRIO ITEM EXPORTAÇÃO COUNT FLUXO ------------");
   }
   
   /**
    * A null input gives an empty list. Labels use the current periodo and mesmaUnidadePeriodo, so
    * the conversion must run before either changes.
    */
   public List<GmoodleItemDTOR> convertToItemDTOR(List<GmoodleFluxoCountDTO> listCountFluxo){
        List<GmoodleItemDTOR> list=new ArrayList();
        if(listCountFluxo==null)return list;
        for(int i=0;i<listCountFluxo.size();i++){
            GmoodleFluxoCountDTO o=listCountFluxo.get(i);
            // Only the period becomes text; the count is copied unchanged.
            String name=PeriodoTime.getPeriodo(periodo,isMesmaUnidadePeriodo(),o.getPeriodo()); 
            GmoodleItemDTOR r=new  GmoodleItemDTOR();
            r.setName(name);
            r.setValue(o.getCount());
            list.add(r);
        }
        return list;
    }
  
  
  /**
   * The automatic period is computed first; a preset chosen in dataPersonalizado then overrides
   * it.
   */
  public String pesquisarFluxo()throws Exception{
      refreshRequest();
      if(getFabricaConexao()==null)getConexao();
      // Clears Time1 and Time2. With no preset it fills them from the first and last access of the
      // filter as it stands before course and user are set.
      definirDataPeriodoAutomatico(getDtop());
      refreshData();
      
      if(getDataPersonalizado()!=null && getDataPersonalizado()>1){  
            PeriodoPersonalizado pp=new PeriodoPersonalizado(getDataPersonalizado());
            pp.get();
            setData1(pp.getX());
            setData2(pp.getY());
            // The period code is recomputed here only for a preset. Otherwise it is chosen below.
            if(getDtop().getTime1()!= null && getDtop().getTime2() != null){
                setPeriodo(definirPeriodo());
            }
      }else{
          if(!isAdicionarHora())configHoraFimdoDiaTime2();
      }
      
      
      //Periodo
      if(getDtop().getTime1()!= null && getDtop().getTime2() != null ){
          // A start after the end stops the search with an error on the flow view.
          if(getDtop().getTime1().getTime()>getDtop().getTime2().getTime()){
              getMensagem().add(FacesMessage.SEVERITY_ERROR,"listFluxo","msgDataBaseMenorRef");
              return null;
          }
          Calendar cal1=new GregorianCalendar();
          cal1.setTime(getDtop().getTime1());
          Calendar cal2=new GregorianCalendar();
          cal2.setTime(getDtop().getTime2());
          // Recomputed from the final dates, so the flow buckets match the range shown.
          setPeriodo(definirPeriodo());
          if(!isAdicionarHora())configHoraFimdoDiaTime2();
      }
      
      //--
      getPaginacao().updateXyDbByIndex();
      // Paging is switched off so the flow covers every item in the range.
      getDtop().setPaginarX(null);
      getDtop().setPaginarY(null);
      //-----------------------------------------------------
      
      
      if(getDataBase()==10){
          if(!isPesquisarInstancia()){
            MdlCourseBean mdlCourse=GestorRequest.getMdlCourse();
            getDtop().setCourseId(mdlCourse.getDto().getId());
            if(getDataBaseUser().equals("LOCAL_USER_SIS")){
                getDtop().setUserSyncronized(true);
                GUsuarioBean gusuario=GestorRequest.getGUsuario();
                getDtop().setUserId(gusuario.getDto().getId());
            }else if(getDataBaseUser().equals("LOCAL_USER_MOODLE")){
                getDtop().setUserSyncronized(false);
                MdlUserBean mdlUser=GestorRequest.getMdlUser();
                getDtop().setUserId(mdlUser.getDto().getId());
            }     
          }
          
          // Repeated now that course and user are set, so the automatic range fits this filter.
          definirDataPeriodoAutomatico(getDtop());
          // With an automatic period that found nothing, both times stay null and the method
          // returns without filling the flow lists.
          if(getDtop().getTime1()== null  && getDtop().getTime2() == null){ 
             return null;
          }
          // Grouped totals and per-period rows come from the same filter. For code 60, rows
          // without a cmid name are removed before the flow query runs.
          getPaginacao().initDb(searchCountByItem(getDtop(), getItemTipo()));
          setListItem(searchByItem(getDtop(), getItemTipo()));
          if(getItemTipo()==60)updateListItemNameByCmid(); //atualiza nomes dos recursos
          setListItemFluxo(searchByItemId(getDtop(), getItemTipo(),getPeriodo()));
          // The same flow list is given as the period list and as the item-period list, and
          // listItem supplies the items.
          getFluxo().setListPeriodo(getListItemFluxo());
          getFluxo().setItem(getListItem());
          getFluxo().setItemPeriodo(getListItemFluxo());
      
      }else if(getDataBase()==20){
        if(!isPesquisarInstancia()){
            MdlUserBean mdlUser=GestorRequest.getMdlUser();
            getDtop().setUserId(mdlUser.getDto().getIdUser());
            // The portal check posts its message on the flow view's portal field.
            if(getDtop().getIdPortal()==null){
                getMensagem().add(FacesMessage.SEVERITY_ERROR,"listFluxo:portal","msgSelecPortal");
                return null;
            }
            if(getDtop().getUserId()==null && getDtop().getUserName() == null ){
                getMensagem().add(FacesMessage.SEVERITY_ERROR,"listLog:portal","msgSelecUser");
                return null;
            }
            MdlCourseBean mdlCourse=GestorRequest.getMdlCourse();
            getDtop().setCourseId(mdlCourse.getDto().getIdCourse());
        }
        //-------------------------------
        getDtop().setCourseIds(GmoodleUtil.getIdRemoteByIdLocal(getDtop().getCourseIds(), getDtop().getIdPortal()));
        getDtop().setUserIds(GmoodleUtil.getIdRemoteByIdLocal(getDtop().getUserIds(), getDtop().getIdPortal()));
        //-------------------------------
         if(getDto()!=null && (getDto().getIdPortal()==null || getDtop().getIdPortal()!=null)){
            PortalBean portal=new PortalBean(2);
            getDto().setIdPortal(portal.find(getDtop().getIdPortal()));
        }
        Connection con=null;
        Statement stm=null;
        try{
            con=FabricaConexaoSQL.getConexao(getDto().getIdPortal());
            stm = con.createStatement();
            
            definirDataPeriodoAutomatico(stm,getDto().getIdPortal(),getDtop());
            // With no records on the portal for this filter the method returns before any list is
            // filled. The finally block still closes the Statement and the connection.
            if(getDtop().getTime1()== null  && getDtop().getTime2() == null){ 
                return null;
            }
            getPaginacao().initDb(searchCountRemoteByItem(stm,getDto().getIdPortal(),getDtop(), getItemTipo()));
            setListItem(searchRemoteByItem(stm,getDto().getIdPortal(),getDtop(), getItemTipo()));
            if(getItemTipo()==60)updateListItemNameByCmid();
            setListItemFluxo(searchRemoteByItemId(stm,getDto().getIdPortal(), getDtop(), getItemTipo(),getPeriodo()));
            getFluxo().setListPeriodo(getListItemFluxo());
            getFluxo().setItem(getListItem());
            getFluxo().setItemPeriodo(getListItemFluxo());
        }catch(Exception e){
            getMensagem().add(FacesMessage.SEVERITY_ERROR,"listFluxo","msgErroPesquisaRamota");
            getPaginacao().setRowsCountDb(0L);
            setListItem(null);
            setListItemFluxo(null);
            // A fresh flow model, so no flow from an earlier search remains after a failure.
            setFluxo(new LogFluxo());
            e.printStackTrace();
        }finally{
            if(stm!=null)stm.close();
            if(con!=null)con.close();
        }
          
          
      }
     
      
      
      
      refreshData();
    return null;
    }
    
  /**
   * Access-frequency search. It counts accesses per period slot of the grouping code and plots one
   * line of them. Only dataBase 10 runs a query; with 20 the lists and the chart are left as they
   * were. The preset applies only when dataPersonalizado is set, and the automatic period runs
   * after course and user are set. Returns null.
   */
  public String pesquisarFrequencia()throws Exception{
      refreshRequest();
      if(getFabricaConexao()==null)getConexao();
      
      if(getDataPersonalizado()!=null){
        if(getDataPersonalizado()>1){ //1 qualuqer periodo
            PeriodoPersonalizado pp=new PeriodoPersonalizado(getDataPersonalizado());
            pp.get();
            setData1(pp.getX());
            setData2(pp.getY());
        }else{          
            if(!isAdicionarHora())configHoraFimdoDiaTime2();
        }
      }

        
      refreshData();  
      if(getDtop().getTime1()!= null){ 
        Date x=getDtop().getTime1();
        Date y=getDtop().getTime2();
      }
        //--
      getPaginacao().updateXyDbByIndex();
      // The screen pager's window goes into the filter even though the whole slot list is plotted.
      getDtop().setPaginarX(getPaginacao().getXyDb().getX());
      getDtop().setPaginarY(getPaginacao().getXyDb().getY());
      //----------------------
      if(!isAdicionarHora())configHoraFimdoDiaTime2();
      
      if(getDataBase()==10){
          if(!isPesquisarInstancia()){
            MdlCourseBean mdlCourse=GestorRequest.getMdlCourse();
            getDtop().setCourseId(mdlCourse.getDto().getId());
            if(getDataBaseUser().equals("LOCAL_USER_SIS")){
                getDtop().setUserSyncronized(true);
                GUsuarioBean gusuario=GestorRequest.getGUsuario();
                getDtop().setUserId(gusuario.getDto().getId());
            }else if(getDataBaseUser().equals("LOCAL_USER_MOODLE")){
                getDtop().setUserSyncronized(false);
                MdlUserBean mdlUser=GestorRequest.getMdlUser();
                getDtop().setUserId(mdlUser.getDto().getId());
            }  
          }
          definirDataPeriodoAutomatico(getDtop());
          // Rows are [key, count] pairs. A row with a null key is skipped; a null count is stored
          // as null.
          Map<Long,Long> m=new HashMap();
          // Rows come back as Object arrays, and keys and counts are parsed from their text, so
          // any numeric column type works.
          List l=searchCountPeriodAccess(getDtop(),getItemTipo());
          for(int i=0;i<l.size();i++){
            Object[] o=(Object[])l.get(i);
            Long c=null;
            Long v=null;
            if(o[0]!=null)c=new Long(o[0].toString());
            if(o[1]!=null)v=new Long(o[1].toString());
            if(c!=null)m.put(c, v);
          }
          // listItem is rebuilt from the slot list, so earlier grouped rows are dropped.
          setListItem(new ArrayList());
         // The fixed period list from PeriodoTime.getListPeriodByItem is the x axis. Periods
         // without a row keep the value the list came with, so they still appear on the chart.
         List<GmoodleItemDTO> listItemp=PeriodoTime.getListPeriodByItem(itemTipo);
          if(listItemp!=null){
               for(int i=0;i<listItemp.size();i++){
                  GmoodleItemDTO item=listItemp.get(i);
                  // Slots are matched by id, and a slot with a row takes its count.
                  if(m.containsKey(item.getId()))item.setValue(m.get(item.getId()));
                  getListItem().add(item);
              }
          }
          // The frequency chart plots every slot, not a page window.
          pesquisarGerarGRaficoLinhaFrequencia();
      }
        return null;
    }
    
     /**
      * Finds the period with the most accesses for the filter and stores it in period. The range
      * comes from the preset or the automatic period. With no dates period becomes null and
      * nothing is queried. Only dataBase 10 runs a query, and its day count between the two times
      * goes to searchMaxPeriodAccess. Returns null.
      */
     public String pesquisarMaxFrequencia(Date x,Date y)throws Exception{
      refreshRequest();
      if(getFabricaConexao()==null)getConexao();
      if(getDataPersonalizado()!=null){
        if(getDataPersonalizado()>1){ //1 qualuqer periodo
            PeriodoPersonalizado pp=new PeriodoPersonalizado(getDataPersonalizado());
            pp.get();
            setData1(pp.getX());
            setData2(pp.getY());
        }else{          
            if(!isAdicionarHora())configHoraFimdoDiaTime2();
        }
      }
      refreshData();  
      if(!isAdicionarHora())configHoraFimdoDiaTime2();
      
      Calendar cx=new GregorianCalendar();
      Calendar cy=new GregorianCalendar();
      definirDataPeriodoAutomatico(getDtop());
      if(getDtop().getTime1()==null || getDtop().getTime2()==null){
          setPeriod(null);
          return null;
      }
      // Both times must be set at this point; Calendar.setTime throws NullPointerException on
      // null.
      cx.setTime(getDtop().getTime1());
      cy.setTime(getDtop().getTime2());
      // The day count comes from Data.getDiferencaDeData, the same measure definirPeriodo uses.
      int diffDate=Data.getDiferencaDeData(cx, cy);
      
      
      if(getDataBase()==10){
          if(!isPesquisarInstancia()){
            MdlCourseBean mdlCourse=GestorRequest.getMdlCourse();
            getDtop().setCourseId(mdlCourse.getDto().getId());
            if(getDataBaseUser().equals("LOCAL_USER_SIS")){
                getDtop().setUserSyncronized(true);
                GUsuarioBean gusuario=GestorRequest.getGUsuario();
                getDtop().setUserId(gusuario.getDto().getId());
            }else if(getDataBaseUser().equals("LOCAL_USER_MOODLE")){
                getDtop().setUserSyncronized(false);
                MdlUserBean mdlUser=GestorRequest.getMdlUser();
                getDtop().setUserId(mdlUser.getDto().getId());
            }  
          }
          // period is replaced only for dataBase 10; with 20 it keeps its earlier value.
          setPeriod(searchMaxPeriodAccess(getDtop(),diffDate));

      }
    return null;
    }
  
  
  
    /**
     * Gathers the ids of the items currently listed. For type 20 only, the list is then replaced
     * by users who are not among them.
     */
    public void pesquisarAgruparItemSemAcesso()throws Exception{
      refreshRequest();
      // The ids are collected in listItem order. An empty or null listItem gives an empty list, so
      // no user is excluded.
      List ids=new ArrayList();
      if(getListItem()!=null){
          for(int i=0;i<getListItem().size();i++){
                GmoodleItemDTO itemDto=getListItem().get(i);
                ids.add(itemDto.getId());
          }
      }
      if(getItemTipo()==20){
        pesquisarAgruparItemUsuarioSemAcesso(ids);
      }
  }
  /**
   * The ids become exclusions on the user bean's filter (setIdsNot). For dataBase 10 an item id is
   * getId() of the user; for 20 it is the portal's getIdUser(), matching how the ids are read back
   * below. The name is the first name plus the last name, the last name passed through
   * Param.getVazio.
   */
  public void pesquisarAgruparItemUsuarioSemAcesso(List ids)throws Exception{
      refreshRequest();
      if(getFabricaConexao()==null)getConexao();
      MdlUserBean mdlUser=GestorRequest.getMdlUser();
      mdlUser.getDtop().setIdsNot(ids);
      if(getDataBase()==10){
          // In the local database the user bean searches with its own filter, which now carries
          // the exclusions.
          mdlUser.setList(mdlUser.search(mdlUser.getDtop()));
      }else if(getDataBase()==20){
          if(getDto()!=null && (getDto().getIdPortal()==null || getDtop().getIdPortal()!=null)){
            PortalBean portal=new PortalBean(2);
            getDto().setIdPortal(portal.find(getDtop().getIdPortal()));
          }
          Connection con=null;
          Statement stm=null;
          ResultSet rst=null;
          try{
            con=FabricaConexaoSQL.getConexao(getDto().getIdPortal());
            stm = con.createStatement();
            // A failure is only printed. The user bean then keeps the list it had, and the rows
            // built below come from that list.
            mdlUser.setList(mdlUser.searchRemote(stm,getDto().getIdPortal(),mdlUser.getDtop()));
          }catch(Exception e){
            e.printStackTrace();
          }finally{
            if(rst!=null)rst.close();
            if(stm!=null)stm.close();
            if(con!=null)con.close();
          }
      }
      // listItem is replaced by one row per user without access, named by first and last name,
      // with no value set.
      setListItem(new ArrayList());
      if(mdlUser.getList()!=null){
        for(int i=0;i<mdlUser.getList().size();i++){
              GmoodleMdlUser user=mdlUser.getList().get(i);
              GmoodleItemDTO nitem=new GmoodleItemDTO();
              if(getDataBase()==10){
                nitem.setId(user.getId());
              }else if(getDataBase()==20){
                nitem.setId(user.getIdUser());
              }
              nitem.setName(user.getFirstname()+" "+Param.getVazio(user.getLastname()));
              getListItem().add(nitem);
        }
      }
  }
  
    /**
     * Display-only converters: getAsObject always returns null, so any input through them would
     * yield null.
     */
    public Converter getFormatPeriodo(){
        return new Converter(){
            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
                PeriodoDTO v=(PeriodoDTO)o;
                if(v==null)return null;
                // The label uses the bean's periodo and mesmaUnidadePeriodo at render time, so it
                // follows the last search.
                return PeriodoTime.getPeriodo(periodo,isMesmaUnidadePeriodo(), v);
            }
            
            public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
                return null;
            }
        };
    }
    
    public Converter getFormatPeriodoNome(){
        return new Converter(){
            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
                // The value is ignored, and every cell gets the name of the current period code in
                // the current locale.
                return PeriodoTime.getNomePeriodo(Menssages.getLocale(),periodo);
            }
            
            public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
                return null;
            }
        };
    }
    
     public Converter getFormatNomeItem(){
        return new Converter(){
            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
                // Expects an Integer grouping code and renders its label from getNomeItem.
                Integer v=(Integer)o;
                if(v==null)return null;
                int item=v;
                return getNomeItem(item);
            }
            
            public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param) {
                return null;
            }
        };
    }
    
   /**
    * Label for a grouping code. Codes other than 10 to 80 in steps of 10 (except 90) give null.
    */
   public String getNomeItem(int item){
       if(item==10){
           return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","portal");
       }else if(item==20){
           return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","usr");
       }else if(item==30){
           return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","curso");
       }else if(item==40){
           return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","modulo");
       }else if(item==60){
           return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","recursoAtividade");
       }else if(item==70){
           return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","acao");
       }else if(item==50){
           return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","ip");
       }else if(item==80){
           return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","url");
       }else{
           return null;
       }
   }
    
    /**
     * While execFromJsp is set, the request given by the caller is kept instead of the current
     * faces request. A failure to get the request is only printed.
     */
    public void refreshRequest(){
        if(!isExecFromJsp()){
            try{
                setRequest(HttpRequest.getRequest());    
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        
    }
    
    
    /**
     * A fresh empty log entity. The portal searches later store the portal entity on it.
     */
    public void initDto(){
        setDto(new GmoodleMdlLog());
    }
    
  
    /**
     * The filter is scoped to the session id. Portal, category and course restrictions are copied
     * from a course bean built with the course privilege. Any exception there is swallowed and
     * leaves those restrictions unset.
     */
    public void initDtop(){  
        refreshRequest();
        setDtop(new GmoodleMdlLogDTOP());
        // JSFEntity.getSessionId reads the entity id from the request, and every query is scoped
        // to that entity.
        getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
        // The dates are cleared along with the filter, so the next search starts without typed
        // dates.
        setData1(null);
        setData2(null);
        try{
            // A course bean built with argument 0 is used only to compute restrictions. Its course
            // ids become the default course filter.
            MdlCourseBean course=new MdlCourseBean(0);
            course.setAutorizacao(new PrivilegioBean().getCourse());
            course.initDtop();
            getDtop().setIdsPortalCategoria(course.getDtop().getIdsPortalCategoria());
            getDtop().setIdsPortal(course.getDtop().getIdsPortal());
            //-----------------------------------------------
            getDtop().setCourseIds(course.getDtop().getIds());
            //-------------------------------------
        }catch(Exception e){}
        
    }
    
      

  
  /**
   * The new portal is pushed to the course and user beans, and both are stored back in the request
   * so their pickers use that portal.
   */
  public void getSelectedDtopPortal(ValueChangeEvent e)throws Exception{
      // A null selection keeps the previous portal and leaves the course and user beans alone.
      if(e.getNewValue()!=null){
          getDtop().setIdPortal((Long)e.getNewValue());
          MdlCourseBean mdlCourse=GestorRequest.getMdlCourse();
          mdlCourse.getDtop().setIdPortal(getDtop().getIdPortal());
          HttpRequest.setRequest("mdlCourse", mdlCourse);
          MdlUserBean mdlUser=GestorRequest.getMdlUser();
          mdlUser.getDtop().setIdPortal(getDtop().getIdPortal());
          HttpRequest.setRequest("mdlUser", mdlUser);
      }
  }
  
  
  
  /**
   * Builds two series over the period buckets of the current filter. Queries run here only for
   * dataBase 10; for 20 the lists were already filled by pesquisar. With pesqConsolidado the rows
   * come pre-grouped by item code. Otherwise only the buckets the flow query returned are plotted.
   */
  public void pesquisarGerarGRaficoLinhaLog()throws Exception{
    DefaultCategoryDataset dataset = new DefaultCategoryDataset();
      int itemPesq=0;
      // The period buckets run from Time1 to Time2 in steps set by periodo. Consolidated mode
      // plots every bucket, so both times must be set before this runs.
      Periodo periodoFlux=new Periodo(periodo,getDtop().getTime1(),getDtop().getTime2());
      List<PeriodoDTO> listPeriodo=periodoFlux.get();
      refreshData();
      if(getDataBase()==10){
          // The action filter is cleared so the first series counts every action.
          getDtop().setAction(null);
          // The item code depends on the period code and on whether both ends share a year, day or
          // hour; see convertPeriodoToItemLog.
          itemPesq=convertPeriodoToItemLog(periodo);
          if(pesqConsolidado){
              // In consolidated mode the first series replaces listItem, so any grouped rows held
              // there are lost.
              setListItem(searchByItemId(getDtop(),itemPesq));
          }else{
              // Without consolidation the first series is the per-period count from
              // searchCountFluxo.
              setListCountFluxo(searchCountFluxo(getDtop(),periodo));
          }
          refreshData();
          if(getDtop().getCourseId()==null){
            Long idCurso=getDtop().getCourseId();
            String action=getDtop().getAction();
            getDtop().setCourseId(null);
            getDtop().setAction("login");
            if(pesqConsolidado){
                setListItemAux(searchByItemId(getDtop(),itemPesq));
            }else{
                setListCountFluxoAux(searchCountFluxo(getDtop(),periodo));
            }
            getDtop().setCourseId(idCurso);
            getDtop().setAction(action);
          }else{
              if(pesqConsolidado){
                  setListItemAux(searchByItemId(getDtop(),itemPesq));
              }else{
                  setListCountFluxoAux(searchCountUserFluxo(getDtop(),periodo));
              }
          }
      }
    
    //---configurar listas
      
      if((pesqConsolidado)){
          // Every bucket of listPeriodo is plotted; a bucket with no matching row is drawn as 0,
          // so the line has no gaps.
          Map<String,Long> mitem=convertItemDTO_ToMap(getListItem());
          for(int i=0;i<listPeriodo.size();i++){
            PeriodoDTO p=listPeriodo.get(i);
            // Example: periodo 40 within one year gives item 240, so a bucket starting in March is
            // looked up under the key "3".
            String chave=getChaveItemPeriodo(periodo, itemPesq,p);
            String data=PeriodoTime.getPeriodo(periodo,isMesmaUnidadePeriodo(), p);
            Long valor=0L;
            if(mitem.containsKey(chave))valor=mitem.get(chave);
            
            // The series name is fixed text and identifies the first line of the chart.
            dataset.addValue(valor, "N° de Acesso"  ,data);
          }

      }else{
        if(getListCountFluxo()!=null){ 
            for(int i=0;i<getListCountFluxo().size();i++){
                GmoodleFluxoCountDTO item=getListCountFluxo().get(i);
                String data=PeriodoTime.getPeriodo(periodo,isMesmaUnidadePeriodo(), item.getPeriodo());
                dataset.addValue(item.getCount(), "N° de Acesso"  ,data);
            }
        }
      }
        
       // The second series uses listItemAux, which was filled with the same item code as the
       // first.
       if((pesqConsolidado)){
           Map<String,Long> mitem=convertItemDTO_ToMap(getListItemAux());
         for(int i=0;i<listPeriodo.size();i++){
            PeriodoDTO p=listPeriodo.get(i);
            String chave=getChaveItemPeriodo(periodo, itemPesq,p);
            String data=PeriodoTime.getPeriodo(periodo,isMesmaUnidadePeriodo(), p);
            Long valor=0L;
            if(mitem.containsKey(chave))valor=mitem.get(chave);
             // Without a course filter the second series counts logins (visits); with one it
             // counts participants, matching the query chosen above.
             if(getDtop().getCourseId()==null){
                dataset.addValue(valor, "N° de Visita"  ,data);
             }else{
                dataset.addValue(valor, "N° de Participantes"  ,data);
             }
         }
                
      }else{
       if(getListCountFluxoAux()!=null){ 
            for(int i=0;i<getListCountFluxoAux().size();i++){
                GmoodleFluxoCountDTO item=getListCountFluxoAux().get(i);
                String data=PeriodoTime.getPeriodo(periodo,isMesmaUnidadePeriodo(), item.getPeriodo());
                if(getDtop().getCourseId()==null){
                    dataset.addValue(item.getCount(), "N° de Visita"  ,data);
                }else{
                    dataset.addValue(item.getCount(), "N° de Participantes"  ,data);
                }
            }
       }
      }
    //---
    
    glinha.setDataset(dataset);
    // The chart widens with the number of points. Up to 5 gives 250, 6–10 gives 350, 11–16 gives
    // 500, 17–19 gives 650, and 20 or more gives 35 per point, capped at 900. Example: 24 points
    // give 840; 30 points give 1050, capped to 900. In consolidated mode the count is that of the
    // period buckets.
    int width=250;
    int tamLista=0;
    if(pesqConsolidado){
      if(listPeriodo!=null)tamLista=listPeriodo.size();
    }else{
      if(getListCountFluxo()!=null)tamLista=getListCountFluxo().size();
    }
    if(tamLista > 5 && tamLista <= 10){
      width=350;
    }else if(tamLista > 10 && tamLista <= 16){
      width=500;
    }else if(tamLista > 16 && tamLista < 20){
      width=650;
    }else if( tamLista >= 20){
      width=35*tamLista;
    }
    if(width > 900)width=900;   
    glinha.setWidth(width);
    // Titles and axis labels follow the current period code.
    rotuloGrafioLinha();
  }
  
  
  
  /**
   * Draws listCountFluxo as a line chart for the grouped search's period axis, one point per row.
   * Titles are not set here, so the chart keeps the labels from the last rotuloGrafioLinha call.
   * listCountFluxo must be non-null, because its size is read without a check.
   */
  public void pesquisarGerarGRaficoLinhaNacesso()throws Exception{
    DefaultCategoryDataset dataset = new DefaultCategoryDataset();
     if(getListCountFluxo()!=null){ 
        for(int i=0;i<getListCountFluxo().size();i++){
                GmoodleFluxoCountDTO item=getListCountFluxo().get(i);
                String data=PeriodoTime.getPeriodo(periodo,isMesmaUnidadePeriodo(), item.getPeriodo());
                dataset.addValue(item.getCount(), "N° de Acesso"  ,data);
           }
     }
     // Same width steps as the log chart: 25 points give 875 and 40 points are capped at 900.
     int width=250;
     int tamLista=getListCountFluxo().size();
     if(tamLista > 5 && tamLista <= 10){
       width=350;
     }else if(tamLista > 10 && tamLista <= 16){
       width=500;
     }else if(tamLista > 16 && tamLista < 20){
       width=650;
     }else if( tamLista >= 20){
       width=35*tamLista;
     }
     if(width > 900)width=900;   
     glinha.setWidth(width);
     glinha.setDataset(dataset);
  }
  
  
    
    
  /**
   * Scrolling only moves the page index and rebuilds the bar and pie datasets from listItem;
   * nothing is queried again.
   */
  public void pesquisarAgruparScrollEvent(ActionEvent e)throws Exception{
    DataScrollerEvent dse = (DataScrollerEvent) e;
    // The new page index is stored, and the chart builders derive the window from it through
    // getXY.
    getPaginacao().setPageIndex(dse.getPage());  
    pesquisarAgruparGerarGRaficoBarra();
    pesquisarAgruparGerarGRaficoPizza();
  }   
    
   /**
    * Pie chart of the current page of listItem, one slice per name. A second row with the same
    * name replaces the earlier slice's value, as setValue does for an existing key.
    */
   public void pesquisarAgruparGerarGRaficoPizza() throws Exception{
       DefaultPieDataset dataset = new DefaultPieDataset();
       if(getListItem()!=null){
          // getXY sets the window of the current page. The loop includes Y and skips an index
          // equal to the list size, which the last index of the window can reach.
          getPaginacao().getXY(getListItem().size());
          // X and Y are indexes into listItem for the current page window.
          for(int i=getPaginacao().getX();i<= getPaginacao().getY();i++){
              if(i!=getListItem().size()){
                GmoodleItemDTO item=getListItem().get(i);
                dataset.setValue(item.getName(), item.getValue());
              }
          }
       }
       
       gpizza.setDataset(dataset);

  }
    
   
    /**
     * Bar chart of the current page of listItem, one bar per name. Rows sharing a name leave only
     * the last value, since addValue replaces an existing row and column pair. The height grows
     * with the window and the width with the longest label.
     */
    public void pesquisarAgruparGerarGRaficoBarra() throws Exception{
        int tamMaxItem=0;
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        if(getListItem()!=null){
            getPaginacao().getXY(getListItem().size());
            for(int i=getPaginacao().getX();i<= getPaginacao().getY();i++){
                if(i!=getListItem().size()){
                 GmoodleItemDTO item=getListItem().get(i);
                 String itemNome=item.getName();
                 // For type 70 the label goes through ApplicationBean.getModuloNome.
                 if(getItemTipo()==70) itemNome=ApplicationBean.getModuloNome(item.getName());
                 if(itemNome!=null){
                    if(tamMaxItem < itemNome.length())tamMaxItem=itemNome.length();
                    // Names over 75 characters are cut to 72 plus "...", 75 characters in all.
                    // tamMaxItem keeps the uncut length, and a length above 60 widens the chart to
                    // 750.
                    if(itemNome.length() > 75)itemNome=itemNome.substring(0, 72)+"...";
                 }
                 dataset.addValue(item.getValue(), "N° de Acesso" , itemNome);
                }
            }
        }

      gbarra.setDataset(dataset);          
      gbarra.setPosicao(2);
      // Labels are drawn without rotation.
      gbarra.setRotacaoRotuloItem(0.0);
      int height=150; //alt
      // Height is 30 per row once the window spans 6 or more; a span of 10 gives 300. Smaller
      // windows keep 150.
      if((getPaginacao().getY() - getPaginacao().getX()) >=6 )height=(getPaginacao().getY() - getPaginacao().getX())*30;
      int widh=600; //larg
      if(tamMaxItem > 60)widh=750;
      gbarra.setHeight(height);
      gbarra.setWidth(widh);

  }
    
    /**
     * Line chart of all of listItem, not just a page window, one point per slot name. The width
     * steps down for short lists.
     */
    public void pesquisarGerarGRaficoLinhaFrequencia() throws Exception{
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        if(getListItem()!=null){
            for(int i=0;i< getListItem().size();i++){
                 GmoodleItemDTO item=getListItem().get(i);
                 dataset.addValue(item.getValue(),"Frequencia de Acesso" , item.getName());
            }
        }

        // Fewer than 8 items give 300 and fewer than 25 give 800. Larger lists, or a null list,
        // keep 900.
        int width=900;
        if(getListItem()!=null && getListItem().size() < 8){
            width=300;
        }else if(getListItem()!=null && getListItem().size() < 25){
            width=800;
        }
        glinha.setWidth(width);
        // Titles follow the current period code, so definirPeriodo must have run for these dates.
        rotuloGrafioLinha();
        glinha.setDataset(dataset);
    }
   
    /**
     * Bar chart of all of listItem. tamMaxItem stays 0 here, so the width is always 600, while the
     * height still follows the screen pager's window.
     */
    public void pesquisarFrequenciaGerarGRaficoBarra() throws Exception{
        int tamMaxItem=0;
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        if(getListItem()!=null){
            for(int i=0;i< getListItem().size();i++){
                 GmoodleItemDTO item=getListItem().get(i);
                 String itemNome=item.getName();
                 dataset.addValue(item.getValue(),"Frequencia de Acesso" , item.getName());
            }
        }
      gbarra.setDataset(dataset);          
      gbarra.setPosicao(2);
      gbarra.setRotacaoRotuloItem(0.0);
      int height=150; //alt
      if((getPaginacao().getY() - getPaginacao().getX()) >=6 )height=(getPaginacao().getY() - getPaginacao().getX())*30;
      int widh=600; //larg
      if(tamMaxItem > 60)widh=750;
      gbarra.setHeight(height);
      gbarra.setWidth(widh);
  }
    
     /**
      * Pie chart of all of listItem. Only the dataset is set, so the chart keeps its previous
      * size.
      */
     public void pesquisarFrequenciaGerarGRaficoPizza() throws Exception{
       int tamMaxItem=0;
       DefaultPieDataset dataset = new DefaultPieDataset();
       if(getListItem()!=null){
            for(int i=0;i< getListItem().size();i++){
                 GmoodleItemDTO item=getListItem().get(i);
                 dataset.setValue(item.getName(),item.getValue());
            }
        }
       
       gpizza.setDataset(dataset);
       int height=150; //alt
       int widh=600; //larg
       
    
  }
    
 
    /**
     * Both filter times must be set, because Calendar.setTime throws on null.
     */
    public int definirPeriodo(){
      return definirPeriodo(getDtop().getTime1(),getDtop().getTime2());
  }
  
    /**
     * Maps the period code to the item code that searchByItemId groups by. 70 always gives 200. 40
     * gives 240 when both ends are in one calendar year and 245 otherwise. 10 gives 270 when both
     * ends share the day of month and 275 otherwise. 5 gives 280 when both share the hour of day
     * and 285 otherwise. Any other code gives 0; getChaveItemPeriodo returns null for 0, so no
     * bucket matches. Time1 and Time2 must be set.
     */
    public int convertPeriodoToItemLog(int periodo){
        Calendar calx=new GregorianCalendar();
        Calendar caly=new GregorianCalendar();
        calx.setTime(getDtop().getTime1());
        caly.setTime(getDtop().getTime2());
            
        if(periodo==70){
            return 200;
        }else if(periodo==40){
            if(calx.get(Calendar.YEAR)==caly.get(Calendar.YEAR)){
                return 240;
            }else{
                return 245;
            }
            
        }else if(periodo==10){
            if(calx.get(Calendar.DAY_OF_MONTH)==caly.get(Calendar.DAY_OF_MONTH)){
                return 270;
            }else{
                return 275;
            }
            
        }else if(periodo==5){
            if(calx.get(Calendar.HOUR_OF_DAY)==caly.get(Calendar.HOUR_OF_DAY)){
                return 280;
            }else{
                return 285;
            }
            
        }else{
            return 0;
        }
    }
    
  /**
   * Builds the key looked up among the consolidated rows. convertItemDTO_ToMap keys those rows by
   * getName(), so the formats must match exactly. Months count from 1, as PeriodoPadrao stores
   * them: a period starting in March yields "3" for 240 and "3/" plus the year for 245. Only the
   * start of the period (p.getX()) is used. A null p or an unknown item code gives null.
   */
  public String getChaveItemPeriodo(int periodo,int item,PeriodoDTO p){
      if(p==null)return null;
        Calendar calx=new GregorianCalendar();
        Calendar caly=new GregorianCalendar();
        calx.setTime(p.getX());
        caly.setTime(p.getY());
        if(item==200){
            return calx.get(Calendar.YEAR)+"";
        }else if(item==240){
            return (calx.get(Calendar.MONTH)+1)+"";
        }else if(item==245){
            return (calx.get(Calendar.MONTH)+1)+"/"+calx.get(Calendar.YEAR);
        }else if(item==270){
            return calx.get(Calendar.DAY_OF_MONTH)+"";
        }else if(item==275){
            // Example: a bucket starting on 5 March gives "5/3".
            return calx.get(Calendar.DAY_OF_MONTH)+"/"+(calx.get(Calendar.MONTH)+1);
        }else if(item==280){
            return calx.get(Calendar.HOUR_OF_DAY)+"";
        }else if(item==285){
            // Example: a bucket starting at 14:00 on the 3rd gives "14/3".
            return calx.get(Calendar.HOUR_OF_DAY)+"/"+calx.get(Calendar.DAY_OF_MONTH);
        }else{
            return null;
        }
    }

  /**
   * Picks the period code from qdias, the value Data.getDiferencaDeData returns for the two dates.
   * 0–1 gives 5, 2–31 gives 10, 32–732 gives 40 and above 732 gives 70. A negative qdias matches
   * no range and keeps the default 40. As a side effect it sets mesmaUnidadePeriodo, which every
   * period label here passes to PeriodoTime.getPeriodo; for 70 the flag keeps its previous value.
   * Example: qdias 15 inside one month of the current year gives 10 with the flag true, and the
   * same span in another year gives 10 with the flag false.
   */
  public int definirPeriodo(Date x,Date y) {
       Calendar hoje=new GregorianCalendar();
       Calendar cal1=new GregorianCalendar();
       cal1.setTime(x);
       Calendar cal2=new GregorianCalendar();
       cal2.setTime(y);
       int qdias=Data.getDiferencaDeData(cal1, cal2);


       int periodo=40;

       // Example: qdias 1 across two consecutive days gives 5 with the flag false, because the day
       // numbers differ.
       if(qdias>=0 && qdias <=1){ //horas apontar
           periodo=5;
           // Only the day of month is compared, so the flag is true when both ends fall on the
           // same day number.
           if(cal1.get(Calendar.DAY_OF_MONTH)==cal2.get(Calendar.DAY_OF_MONTH)){
              setMesmaUnidadePeriodo(true);
           }else{
               setMesmaUnidadePeriodo(false);
           }
       }else if(qdias>=2 && qdias <=31){ //dias apontar mes
           
           // Example: 10 to 20 June of the current year sets the flag true; the same dates a year
           // earlier set it false.
           if(cal1.get(Calendar.MONTH)==cal2.get(Calendar.MONTH)){
               if(cal1.get(Calendar.YEAR)==cal2.get(Calendar.YEAR)){
                   if(cal1.get(Calendar.YEAR)==hoje.get(Calendar.YEAR)){
                       setMesmaUnidadePeriodo(true);
                   }else{
                       setMesmaUnidadePeriodo(false);
                   }
               }else{
                   setMesmaUnidadePeriodo(false);
               }
           }else{
               setMesmaUnidadePeriodo(false);
           }
           periodo=10;
       }else if(qdias>= 32 && qdias <=732){ //meses qtd de meses do ano 
           periodo=40;
           if(cal1.get(Calendar.YEAR)==cal2.get(Calendar.YEAR) && cal1.get(Calendar.YEAR)==hoje.get(Calendar.YEAR)){
               setMesmaUnidadePeriodo(true);
           }else{
               setMesmaUnidadePeriodo(false);
           }
       }else if(qdias > 732){
           // A span above 732 days falls here and gives 70.
           periodo=70;
       }
       
      
       return periodo;
  }
  
  /**
   * Switching hours on changes the input pattern and snaps Time2 to day end. Switching off only
   * changes the pattern; refreshData applies the end-of-day rule on the next search.
   */
  public void configDataFormato(ValueChangeEvent e){
    // The new value must be a Boolean, because it is cast and unboxed.
    boolean addHora = ((Boolean)e.getNewValue()).booleanValue();
    setAdicionarHora(addHora);
    if(isAdicionarHora()){
        setFormatoData("dd/MM/yyyy HH:mm");
        configHoraFimdoDiaTime2();
    }else{
        setFormatoData("dd/MM/yyyy");
    }
    
  }
  
  /**
   * Returns null for a null argument. Otherwise it reads Time2 of the filter and moves it to
   * 11:59:59 PM on that day. Setting AM_PM to PM and HOUR to 11 gives 23:59:59, so 8:10 on any day
   * becomes 23:59:59 on the same day. The calendar is non-lenient, so an out-of-range field throws
   * instead of rolling over.
   */
  public Date configHoraFimDoDia(Date data){
        Date d=null;
        if(data!=null){
            Calendar cal=new GregorianCalendar();
            cal.setLenient(false);
            cal.setTime(getDtop().getTime2());
            cal.set(Calendar.AM_PM, Calendar.PM);
            cal.set(Calendar.HOUR, 11);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);
            d=cal.getTime();
        }
        return d;
    }
  
  /**
   * A null Time2 stays null, because configHoraFimDoDia returns null for null.
   */
  public void  configHoraFimdoDiaTime2(){
        getDtop().setTime2(configHoraFimDoDia(getDtop().getTime2()));
    }
  
  /**
   * Copies data1 and data2 into the filter only when they are set, so a null field keeps the
   * filter's current time. Unless adicionarHora is on, Time2 is then pushed to 23:59:59 so the
   * last day is included whole. Calling it again gives the same result, which is why the searches
   * call it freely between steps.
   */
  public void refreshData(){
      Calendar calx=new GregorianCalendar();
      if(getData1()!=null){
          // The date passes through a Calendar and back, which gives an equal but separate Date.
          calx.setTime(getData1());
          getDtop().setTime1(calx.getTime());
      }
      Calendar caly=new GregorianCalendar();
      if(getData2()!=null){
          caly.setTime(getData2());
          getDtop().setTime2(caly.getTime());
      }
      if(!isAdicionarHora())configHoraFimdoDiaTime2();
  }
  
  /**
   * Runs only when no preset period is chosen (dataPersonalizado null or 0). Time1 and Time2 are
   * cleared before counting, so the count spans every record of the filter. When records exist,
   * data1 and data2 become the first and last access and the period code is recomputed. With zero
   * records the times stay null, and pesquisarFluxo treats that as nothing to show.
   */
  public void definirDataPeriodoAutomatico(GmoodleMdlLogDTOP dtop)throws Exception{
      if(getDataPersonalizado()==null || getDataPersonalizado()==0){
          getDtop().setTime1(null);
          getDtop().setTime2(null);
          Long contRegistro=searchCount(dtop);
          if(contRegistro!=null && contRegistro > 0){
              // Index 0 is the first access and index 1 the last. They become the typed dates, so
              // the page shows the range found.
              Date[] pacesso=getFirstLastAccess(getDtop());
              setData1(pacesso[0]);
              setData2(pacesso[1]);
              refreshData();
              setPeriodo(definirPeriodo());
              refreshData();
          }
      }
  }
  
    /**
     * Same steps as the local variant, run against the portal database through the caller's
     * Statement. The caller opens and closes it.
     */
    public void definirDataPeriodoAutomatico(Statement stm,GmoodlePortal portal,GmoodleMdlLogDTOP dtop)throws Exception{
      if(getDataPersonalizado()==null || getDataPersonalizado()==0){
          getDtop().setTime1(null);
          getDtop().setTime2(null);
          Long contRegistro=searchCountRemote(stm,portal,dtop);
          if(contRegistro!=null && contRegistro > 0){
              Date[] pacesso=getFirstLastAccessRemote(stm, portal, dtop);
              setData1(pacesso[0]);
              setData2(pacesso[1]);
              refreshData();
              setPeriodo(definirPeriodo());
          }
      }
  }
  
  /**
   * Keys the rows by name with their value, for the consolidated chart lookup. A null list gives
   * an empty map, and with duplicate names the later row wins.
   */
  public Map<String,Long> convertItemDTO_ToMap(List<GmoodleItemDTO> listItem){
      Map<String,Long> m=new HashMap();
      if(listItem==null)return m;
      
      for(int i=0;i< listItem.size();i++){
          GmoodleItemDTO o=listItem.get(i);
          m.put(o.getName(), o.getValue());
      }
      return m;
  }
    
    /**
     * Any existing filter selects LOCAL_USER_MOODLE. The role bean is then reloaded for the
     * filter's portal and stored in the request.
     */
    public void updatedataBaseUserChangePortal()throws Exception{
        if(getDtop()!=null){
            setDataBaseUser("LOCAL_USER_MOODLE");    
        }else{
            setDataBaseUser("LOCAL_USER_SIS");
        }
        
        MdlRoleBean mdlRole=GestorRequest.getMdlRole();
        // The role bean's items are reloaded for the filter's portal, then stored back in the
        // request.
        mdlRole.initItem(getDtop().getIdPortal());
        HttpRequest.setRequest("mdlRole",mdlRole);
    }
    
    /**
     * Redirects the browser to /log/index.jsf under the application's base URL.
     */
    public void link()throws Exception{                             
       HttpResponse.getResponse().sendRedirect(WebUrl.getAplic(HttpRequest.getRequest())+"/log/index.jsf");   
    } 
    
    
    /**
     * Fresh GUsuarioBean, MdlUserBean and MdlCourseBean instances replace those in the request, so
     * their filters and lists start empty.
     */
    public void limparDados()throws Exception{
        GUsuarioBean gusuario=new GUsuarioBean();
        gusuario.initDto();
        gusuario.setList(null);
        HttpRequest.setRequest("gusuario", gusuario);
        
        MdlUserBean mdlUser=new MdlUserBean();
        mdlUser.initDto();
        mdlUser.setList(null);
        HttpRequest.setRequest("mdlUser", mdlUser);
        
        MdlCourseBean mdlCourse=new MdlCourseBean();
        mdlCourse.initDto();
        mdlCourse.setList(null);
        HttpRequest.setRequest("mdlCourse", mdlCourse);
        //-----------------------------------------
        setList(null);
        setListItem(null);
        // The pager's result text is hidden, so no row count shows after clearing.
        getPaginacao().setExibirResultadoTxt(false);
    }  
    
    /**
     * Titles and x-axis labels for period codes 5, 10, 40 and 70. Any other code leaves the
     * previous labels.
     */
    public void rotuloGrafioLinha(){
        if(periodo==5){
            glinha.setTitulo(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","fluxoAcessoHora"));
            glinha.setExoXRotulo(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","horaDia"));
        }else if(periodo==10){
            glinha.setTitulo(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","fluxoAcessoDia"));
            glinha.setExoXRotulo(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","diasMes"));
        }else if(periodo==40){
            glinha.setTitulo(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","fluxoAcessoMes"));
            glinha.setExoXRotulo(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","mesAno"));
        }else if(periodo==70){
            glinha.setTitulo(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","fluxoAcessoAno"));
            glinha.setExoXRotulo(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","ano"));
        }
    }
    
    /**
     * Keeps only items whose id has an entry in mcmidName and renames them. Items with no entry
     * are removed.
     */
    public void updateListItemNameByCmid(){
          List<GmoodleItemDTO> l=new ArrayList();
          if(getListItem()!=null){
             for(int i=0;i< getListItem().size();i++){
                 GmoodleItemDTO item=getListItem().get(i);
                 if(mcmidName.containsKey(item.getId())){
                     // The item objects are renamed in place and reused in the new list.
                     item.setName(mcmidName.get(item.getId()));
                     l.add(item);
                 }
             }
          }
          setListItem(l);
      }
    
     /**
      * A blank instanceName and a null dataSource fall back to request parameters. dataSource 20
      * adds a course-category line and 30 a course line; other values add neither.
      */
     public String getInfoReporter(Integer dataSource,String instanceName,Long instanceId)throws Exception{
        if(!Param.temValor(instanceName)){
            instanceName=getRequest().getParameter("instanceName");
        }
        if(dataSource==null){
            // Param.getNumeroInt parses the dataSource parameter into the code tested below.
            dataSource=Param.getNumeroInt(getRequest().getParameter("dataSource"));
        }
        JSFFormat format=new JSFFormat();
        StringBuffer sb=new StringBuffer();
        sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","dataGenerated")+" "+format.getDataHora(new Date()));
        sb.append("\n");
        if(dataSource== 20){
            sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","cursoCategoria")+": ");
            sb.append(instanceName);
            sb.append("\n");
        }else if(dataSource== 30){
            sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","curso")+": ");
            sb.append(instanceName);
            sb.append("\n");
        }
        
        // Each line describes one filter (profile, action classification, grouping), formatted for
        // the export format held by the factory.
        sb.append(ReporterInfo.getInfoFilterProfile(getDtop().getRole(), getFactoryReportOut().getFormat()));
        sb.append(ReporterInfo.getInfoFilterActionClassification(getDtop().getActionClass(), getFactoryReportOut().getFormat()));
        
        sb.append(ReporterInfo.getInfoFilterGrouping(getDtop().getGroupingFilter(), getFactoryReportOut().getFormat()));
        
        if(getData1()!=null && getData2()!=null){
            sb.append(Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","filterPeriod"));
            sb.append(" "+format.getDataHora(getData1()));
            sb.append(" "+Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle","a"));
            sb.append(" "+format.getDataHora(getData2()));
        }
        return sb.toString();
    }

  /**
   * The template is compiled on every call. The file name is "log_" plus the current time in
   * milliseconds. responseComplete ends the JSF cycle so no page is rendered after the bytes.
   */
  public void exportToPdf() throws Exception{      
      FacesContext facesContext = FacesContext.getCurrentInstance();
      HttpServletResponse response = (HttpServletResponse) facesContext.getExternalContext().getResponse();
      ServletContext ctx = (ServletContext) FacesContext.getCurrentInstance().getExternalContext().getContext();    
      HashMap p=new HashMap();
      // A fixed title and an empty filter line.
      p.put("REL_TITULO", "RELATÓRIO DE LOG");
      p.put("REL_INFO_FILTRO", "");
      // Prints the rows of list, the current page, not the result of a separate export query.
      List listRel=GmoodleReporter.log(getList());
      String url=ctx.getRealPath("/reporter/jasperreporter/log.jrxml");
      
      JRBeanCollectionDataSource ds=new JRBeanCollectionDataSource(listRel);
      JasperReport jp=JasperCompileManager.compileReport(url);
      byte[] bytes = JasperRunManager.runReportToPdf(jp, p, ds);
      response.setContentType("application/pdf");
      response.setHeader("Content-Disposition", "attachment; filename=\"" + "log_" + new Date().getTime()+"\";");
      response.setContentLength(bytes.length);
      // The bytes are written and the stream closed before the faces context is told the response
      // is finished.
      ServletOutputStream ouputStream=response.getOutputStream();
      ouputStream.write(bytes);
      ouputStream.flush();
      ouputStream.close();
      facesContext.renderResponse();
      facesContext.responseComplete();
  }
  
  /**
   * Downloads list as xls through the log_course template under the name log_curso. The factory is
   * not replaced afterwards, so its format, rows and path stay set until another action replaces
   * them.
   */
  public void exportToXls() throws Exception{
      getFactoryReportOut().setFormat("xls");
      getFactoryReportOut().setList(GmoodleReporter.log(getList()));
      getFactoryReportOut().setUrl("/reporter/jasperreporter/history_access/log/log_course.jrxml");
      getFactoryReportOut().setUrl(ResourceJsf.getRealPath(getFactoryReportOut().getUrl()));
      ResourceJsf.download(getFactoryReportOut().getFile(),getFactoryReportOut().getFormat(),"log_curso");
  }
  
  //---------------------------------
  public List<GmoodleMdlLog> getList() {
        return list;
    }

    public void setList(List<GmoodleMdlLog> list) {
        this.list = list;
    }
    
    public GmoodleMdlLog getDto() {
        return dto;
    }

    public void setDto(GmoodleMdlLog dto) {
        this.dto = dto;
    }

    public Map<String,Boolean> getMitemCadastrado() {
        return mitemCadastrado;
    }

    public void setMitemCadastrado(Map<String,Boolean> mitemCadastrado) {
        this.mitemCadastrado = mitemCadastrado;
    }
  
  public List<GmoodleMdlLog> getListAux() {
        return listAux;
    }

    public void setListAux(List<GmoodleMdlLog> listAux) {
        this.listAux = listAux;
    }

    public GmoodleMdlLogDTOP getDtop(){
      return dtop;
      
  }
    
  public void setDtop(GmoodleMdlLogDTOP dtop) {
      this.dtop = dtop;
  }
  
    public int getPeriodo() {
        return periodo;
    }

    public void setPeriodo(int periodo) {
        this.periodo = periodo;
    }

    public List<GmoodleItemDTO> getListItem() {
        return listItem;
    }

    public void setListItem(List<GmoodleItemDTO> listItem) {
        this.listItem = listItem;
    }

    public int getItemTipo() {
        return itemTipo;
    }

    public void setItemTipo(int itemTipo) {
        this.itemTipo = itemTipo;
    }

    public List<GmoodleFluxoItemDTO> getListItemFluxo() {
        return listItemFluxo;
    }

    public void setListItemFluxo(List<GmoodleFluxoItemDTO> listItemFluxo) {
        this.listItemFluxo = listItemFluxo;
    }

    public int getDataBase() {
        return dataBase;
    }

    public void setDataBase(int dataBase) {
        this.dataBase = dataBase;
    }

    public boolean isUserSync() {
        return userSync;
    }

    public void setUserSync(boolean userSync) {
        this.userSync = userSync;
    }

    public LogFluxo getFluxo() {
        return fluxo;
    }

    public void setFluxo(LogFluxo fluxo) {
        this.fluxo = fluxo;
    }

    public String getDataBaseUser() {
        return dataBaseUser;
    }

    public void setDataBaseUser(String dataBaseUser) {
        this.dataBaseUser = dataBaseUser;
    }

    public String getFormatoData() {
        return formatoData;
    }

    public void setFormatoData(String formatoData) {
        this.formatoData = formatoData;
    }

    public boolean isAdicionarHora() {
        return adicionarHora;
    }

    public void setAdicionarHora(boolean adicionarHora) {
        this.adicionarHora = adicionarHora;
    }

    public Pizza getGpizza() {
        return gpizza;
    }

    public void setGpizza(Pizza gpizza) {
        this.gpizza = gpizza;
    }

    public Barra getGbarra() {
        return gbarra;
    }

    public void setGbarra(Barra gbarra) {
        this.gbarra = gbarra;
    }

    public Integer getDataPersonalizado() {
        return dataPersonalizado;
    }

    public void setDataPersonalizado(Integer dataPersonalizado) {
        this.dataPersonalizado = dataPersonalizado;
    }

    public List<GmoodleFluxoCountDTO> getListCountFluxo() {
        return listCountFluxo;
    }

    public void setListCountFluxo(List<GmoodleFluxoCountDTO> listCountFluxo) {
        this.listCountFluxo = listCountFluxo;
    }

    public Linha getGlinha() {
        return glinha;
    }

    public void setGlinha(Linha glinha) {
        this.glinha = glinha;
    }

    public boolean isMesmaUnidadePeriodo() {
        return mesmaUnidadePeriodo;
    }

    public void setMesmaUnidadePeriodo(boolean mesmaUnidadePeriodo) {
        this.mesmaUnidadePeriodo = mesmaUnidadePeriodo;
    }

    public Date getData1() {
        return data1;
    }

    public void setData1(Date data1) {
        this.data1 = data1;
    }

    public Date getData2() {
        return data2;
    }

    public void setData2(Date data2) {
        this.data2 = data2;
    }

    public List<GmoodleFluxoCountDTO> getListCountFluxoAux() {
        return listCountFluxoAux;
    }

    public void setListCountFluxoAux(List<GmoodleFluxoCountDTO> listCountFluxoAux) {
        this.listCountFluxoAux = listCountFluxoAux;
    }

    public boolean isSemAcesso() {
        return semAcesso;
    }

    public void setSemAcesso(boolean semAcesso) {
        this.semAcesso = semAcesso;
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
     * Built lazily from the page sizes stored in the session under _TORREREX_SESSAO. Without a
     * session, or on any exception, defaults are used. The instance then stays with the bean.
     */
    public Paginacao getPaginacao() {
        refreshRequest();
        try{
            if(paginacao==null && getRequest()!=null){
                Sessao sessao=(Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");
                if(sessao!=null){
                    // The session supplies rows per memory page, rows per database query and the
                    // maximum number of memory pages. The database row cap is set separately.
                    paginacao=new Paginacao(sessao.getPaginarMemoriaRows(),sessao.getPaginarBDRows(),sessao.getPaginarMemoriaMaxPages());
                    paginacao.setRowsDbMax(sessao.getPaginarBDRowsMax());
                }else{
                    paginacao=new Paginacao();     
                }

            }
        }catch(Exception e){
            paginacao=new Paginacao();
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
     * Computed from the map on each call; the stored counter is never read.
     */
    public int getCountItemCheckBoxSelected() {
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

    public void setFormatPeriodo(Converter formatPeriodo) {
        this.formatPeriodo = formatPeriodo;
    }

    public void setFormatNomeItem(Converter formatNomeItem) {
        this.formatNomeItem = formatNomeItem;
    }

    public Map<Long, String> getMcmidName() {
        return mcmidName;
    }

    public void setMcmidName(Map<Long, String> mcmidName) {
        this.mcmidName = mcmidName;
    }

    public javax.faces.model.SelectItem[] getCmidItem() {
        return cmidItem;
    }

    public void setCmidItem(javax.faces.model.SelectItem[] cmidItem) {
        this.cmidItem = cmidItem;
    }

    public javax.faces.model.SelectItem[] getCmidSesctionItem() {
        return cmidSesctionItem;
    }

    public void setCmidSesctionItem(javax.faces.model.SelectItem[] cmidSesctionItem) {
        this.cmidSesctionItem = cmidSesctionItem;
    }

    public List<GmoodleItemDTO> getListItemAux() {
        return listItemAux;
    }

    public void setListItemAux(List<GmoodleItemDTO> listItemAux) {
        this.listItemAux = listItemAux;
    }

    public boolean isPesqConsolidado() {
        return pesqConsolidado;
    }

    public void setPesqConsolidado(boolean pesqConsolidado) {
        this.pesqConsolidado = pesqConsolidado;
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    public int getTipGrafico() {
        return tipGrafico;
    }

    public void setTipGrafico(int tipGrafico) {
        this.tipGrafico = tipGrafico;
    }

    public GmoodlePeriodDTO getPeriod() {
        return period;
    }

    public void setPeriod(GmoodlePeriodDTO period) {
        this.period = period;
    }

    public boolean isExecFromJsp() {
        return execFromJsp;
    }

    public void setExecFromJsp(boolean execFromJsp) {
        this.execFromJsp = execFromJsp;
    }

    public boolean isDesableGraphicFromLog() {
        return desableGraphicFromLog;
    }

    public void setDesableGraphicFromLog(boolean desableGraphicFromLog) {
        this.desableGraphicFromLog = desableGraphicFromLog;
    }

    public boolean isExportReporter() {
        return exportReporter;
    }

    public void setExportReporter(boolean exportReporter) {
        this.exportReporter = exportReporter;
    }

    public List<GmoodleMdlLog> getListExport() {
        return listExport;
    }

    public void setListExport(List<GmoodleMdlLog> listExport) {
        this.listExport = listExport;
    }

    public Paginacao getPaginacaoExport() {
        refreshRequest();
        try{
            // Built the same way as the screen pager, from the same session sizes.
            if(paginacaoExport==null && getRequest()!=null){
                Sessao sessao=(Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");
                if(sessao!=null){
                    paginacaoExport=new Paginacao(sessao.getPaginarMemoriaRows(),sessao.getPaginarBDRows(),sessao.getPaginarMemoriaMaxPages());
                    paginacaoExport.setRowsDbMax(sessao.getPaginarBDRowsMax());
                }else{
                    paginacaoExport=new Paginacao();     
                }

            }
        }catch(Exception e){
            paginacaoExport=new Paginacao();
        }
        // Runs on every call, so the export pager never keeps a database row cap.
        paginacaoExport.enableMaxRowBd(); //liberar bd ilimitado
        return paginacaoExport;
    }

    public void setPaginacaoExport(Paginacao paginacaoExport) {
        this.paginacaoExport = paginacaoExport;
    }

    public FactoryReportOut getFactoryReportOut() {
        return factoryReportOut;
    }

    public void setFactoryReportOut(FactoryReportOut factoryReportOut) {
        this.factoryReportOut = factoryReportOut;
    }

    public List<GmoodleItemDTO> getListItemExport() {
        return listItemExport;
    }

    public void setListItemExport(List<GmoodleItemDTO> listItemExport) {
        this.listItemExport = listItemExport;
    }
    
}
