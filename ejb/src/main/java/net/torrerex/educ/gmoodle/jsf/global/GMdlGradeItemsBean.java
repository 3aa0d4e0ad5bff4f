/*
 * Serves grade item records to JSF pages by forwarding every query and delete to a grade-items EJB
 * facade, using its local or remote interface according to the connection type held in the user's
 * session. Construction stores the request, builds an empty entity and a search filter tagged with
 * the session id, then resolves the facade through JNDI; the facade methods depend on that lookup
 * having run. A loaded list backs the checkbox helpers, which map ids to selection flags and copy
 * the chosen rows into dto or listAux. A static helper moves the item of type course to the end of
 * a list.
 */
package net.torrerex.educ.gmoodle.jsf.global;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlGradeItemsDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeItemsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlGradeItemsFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeItems;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.util.Param;

public class GMdlGradeItemsBean extends TorrerexJsfBeanChaveNumeroAdapter {

    /**
     * Current record: a blank entity after initDto, or the list row last matched by setDto(Long);
     * a failed match leaves it unchanged.
     */
    private GmoodleMdlGradeItems dto;
    /**
     * Search filter built by initDtop, carrying the session id read from the request as its
     * entity.
     */
    private GmoodleMdlGradeItemsDTOP dtop;
    /**
     * Rows loaded by initList; the checkbox helpers and setDto scan it, so it must be non-null
     * before they run.
     */
    private List<GmoodleMdlGradeItems> list;
    private List<GmoodleMdlGradeItems> listAux;
    /**
     * getConexao looks up only the facade matching the connection type; the other one stays null.
     */
    private GmoodleMdlGradeItemsFacadeRemote remoteBeans;
    private GmoodleMdlGradeItemsFacadeLocal localBeans;


    private HttpServletRequest request;


    private Map<String,Boolean> mitemCadastrado;


   /**
    * The request is stored first because initDtop and getConexao both reach the session through
    * it.
    */
   public GMdlGradeItemsBean() throws Exception{
       setRequest(HttpRequest.getRequest());
       initDto();
       initDtop();
       getConexao();
   }

   public GMdlGradeItemsBean(HttpServletRequest request) throws Exception{
       setRequest(request);
       initDto();
       initDtop();
       getConexao();
   }

   /**
    * Builds a bare bean with no request, entity, filter or facade. search and searchCount connect
    * lazily when getFabricaConexao() returns null, which needs setRequest to have been called
    * first; the other facade methods never connect on their own.
    */
   public GMdlGradeItemsBean(boolean vazio) throws Exception{

   }

    /**
     * Loads every row through the facade; if the connection type is neither local nor remote, the
     * current list is kept.
     */
    public void initList() throws Exception {
      if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
          setList(localBeans.findAll());
       }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
          setList(remoteBeans.findAll());
       }
    }

    /**
     * Creates a new connection factory on every call, so settings from an earlier call are not
     * carried over. Session values override the factory defaults only when present: a connection
     * type of 0 or null properties leave the defaults in place.
     */
    public void getConexao() throws Exception{
        Sessao sessao = (Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        setFabricaConexao(new FabricaConexao());
        if(sessao != null && sessao.getConexaoPadrao() != null){
            if(sessao.getConexaoPadrao().getConexao() != 0){
                getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
            }
            if(sessao.getConexaoPadrao().getConf() != null){
                getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
            }

        }
        getFabricaConexao().getConexao();
        // The same facade name is looked up under the local or the remote interface; with any
        // other type both facade fields stay null.
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
             localBeans = (GmoodleMdlGradeItemsFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(),getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlGradeItemsFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeItemsFacadeLocal");
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
             remoteBeans = (GmoodleMdlGradeItemsFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(),getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlGradeItemsFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlGradeItemsFacadeRemote");
        }

    }


    /**
     * Marks every listed id as selected; the select-all flag is set inside the loop, so with an
     * empty list it keeps its previous value.
     */
    public void selectAllCheckBox(){
        for(int i=0;i<list.size();i++){
           GmoodleMdlGradeItems s = list.get(i);
           getItemCheckBox().put(s.getId(), true);
           setCtrSelectAllCheckBox(true);
       }
    }
    public void unselectAllCheckBox(){
         for(int i=0;i<list.size();i++){
           GmoodleMdlGradeItems s = list.get(i);
           getItemCheckBox().put(s.getId(), false);
           setCtrSelectAllCheckBox(false);

         }
    }


    /**
     * Loads the first selected id into dto, parsing it from its string form; with no selection dto
     * is left as it was.
     */
    public void setDtoByItemCheckBoxSelected(){
              List list = getIdItemCheckBoxSelected();
            if(list != null && !list.isEmpty()){
              setDto(new Long(list.get(0).toString()));
            }
    }



    /**
     * Linear scan of list: the first row with an equal id wins, and an id not found leaves dto
     * untouched.
     */
    public void setDto(Long id){
        for(int i=0;i< getList().size();i++){
           GmoodleMdlGradeItems v = getList().get(i);
            if(v.getId().longValue()== id.longValue()){
                setDto(v);
                break;
            }
        }
    }


    /**
     * Because setDto keeps the previous row on a miss, each id is checked against the dto it
     * produced. Example: selected ids 3 and 9 with only row 3 in list; id 3 sets and adds row 3,
     * id 9 leaves dto at row 3, whose id differs, so listAux ends with one row.
     */
    public void setListAuxByItemCheckBoxSelected(){
           List list = getIdItemCheckBoxSelected();
           setListAux(new ArrayList<GmoodleMdlGradeItems>());
           if(list != null){
            for(int i=0; i < list.size();i++){
                Long idSel = new Long(list.get(i).toString());
                setDto(idSel);
                if (getDto() != null && idSel.equals(getDto().getId())) {
                    getListAux().add(this.getDto());
                }
              }
           }
    }

    public void initListAux() throws Exception {
         setListAux(new ArrayList<GmoodleMdlGradeItems>());
    }




/**
 * Connects first when no factory exists; the result is null if the connection type is neither
 * local nor remote.
 */
public List<GmoodleMdlGradeItems>   search(GmoodleMdlGradeItemsDTOP pesq) throws Exception {
         if(this.getFabricaConexao() == null){
           getConexao();
         }
         List<GmoodleMdlGradeItems> r = null;
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
             r = localBeans.search(pesq);
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
             r = remoteBeans.search(pesq);
        }
      return r;
 }

public Long   searchCount(GmoodleMdlGradeItemsDTOP pesq) throws Exception {
         if(this.getFabricaConexao() == null){
           getConexao();
         }
        Long r = null;
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
             r = localBeans.searchCount(pesq);
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
             r = remoteBeans.searchCount(pesq);
        }
      return r;
 }

/**
 * Unlike search, this does not connect lazily, so a factory from getConexao is required; an
 * unknown connection type gives null. The import and delete methods below follow the same pattern.
 */
public Long  getMaxMdlId(Long idPortal) throws Exception {
         Long r = null;
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
             r = localBeans.getMaxMdlId(idPortal);
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
             r = remoteBeans.getMaxMdlId(idPortal);
        }
      return r;
 }

public Long   findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception {
         Long r = null;
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
             r = localBeans.findCountRemoteForImport(stm, portal, operacao,filtroOperacao);
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
             r = remoteBeans.findCountRemoteForImport(stm, portal, operacao,filtroOperacao);
        }
      return r;
 }


/**
 * The Statement, portal and paging values are handed to the facade unchanged; this bean does not
 * read them.
 */
public List<GmoodleMdlGradeItems>   findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
         List<GmoodleMdlGradeItems> r = null;
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
             r = localBeans.findRemoteForImport(stm, portal, operacao, filtroOperacao, paginarX, paginarY);
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
             r = remoteBeans.findRemoteForImport(stm, portal, operacao, filtroOperacao, paginarX, paginarY);
        }
      return r;
 }


public List<GmoodleMdlGradeItems>  findRemoteForImport(Statement stm,GmoodlePortal portal, List mdlIdLocalList) throws Exception {
         List<GmoodleMdlGradeItems> r = null;
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
             r = localBeans.findRemoteForImport(stm, portal,mdlIdLocalList);
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
             r = remoteBeans.findRemoteForImport(stm, portal,mdlIdLocalList);
        }
      return r;
 }

 /**
  * Returns the facade's count, or 0 when the connection type matches neither branch.
  */
 public int deleteByIdPortal(Long idPortal) throws Exception {
        int r = 0;
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
             r = localBeans.deleteByIdPortal(idPortal);
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
             r = remoteBeans.deleteByIdPortal(idPortal);
        }
        return r;
 }


 public Long  getLastTimemodified(Long idPortal) throws Exception {
         Long r = null;
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
             r = localBeans.getLastTimemodified(idPortal);
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
             r = remoteBeans.getLastTimemodified(idPortal);
        }
      return r;
 }


     @Override
   public void initDto(){
      setDto(new GmoodleMdlGradeItems());
   }


   /**
    * Returns a new list in input order, except that items of type course are taken out and only
    * the last one is appended at the end; null items and items without a type stay in place.
    * Example: [A, C1, B, C2] with C1 and C2 of type course gives [A, B, C2]. A null input gives an
    * empty list.
    */
   public static List<GmoodleMdlGradeItems> ordenarNotaFinal(List<GmoodleMdlGradeItems> listItem){
      List<GmoodleMdlGradeItems> listItemOrdenado = new ArrayList<GmoodleMdlGradeItems>() ;
        if(listItem != null){
            GmoodleMdlGradeItems notaFinal = null;
            if(listItem != null){
                for(int i=0; i < listItem.size();i++){
                    GmoodleMdlGradeItems item = listItem.get(i);
                    if(item != null && Param.temValor(item.getItemtype()) ){
                        if(item.getItemtype().equals("course")){
                           notaFinal = item;
                        }else{
                           listItemOrdenado.add(item);
                        }
                    }else{
                       listItemOrdenado.add(item);
                    }

                }
            }
            if(notaFinal != null){
               listItemOrdenado.add(notaFinal);
            }
        }
       return listItemOrdenado;
  }

      /**
       * Needs the request to be set, since the filter's entity is the session id taken from it.
       */
      @Override
   public void initDtop() {
         setDtop(new GmoodleMdlGradeItemsDTOP());
         getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
      }



    public List<GmoodleMdlGradeItems> getList() {
        return list;
    }

    public void setList(List<GmoodleMdlGradeItems> list) {
        this.list = list;

    }

    public GmoodleMdlGradeItems getDto() {
        return dto;
    }

    public void setDto(GmoodleMdlGradeItems dto) {
        this.dto = dto;
    }

    public Map<String, Boolean> getMitemCadastrado() {
        return mitemCadastrado;
    }

    public void setMitemCadastrado(Map<String, Boolean> mitemCadastrado) {
        this.mitemCadastrado = mitemCadastrado;
    }

    public List<GmoodleMdlGradeItems> getListAux() {
        return listAux;
    }

    public void setListAux(List<GmoodleMdlGradeItems> listAux) {
        this.listAux = listAux;
    }

 

    public GmoodleMdlGradeItemsDTOP getDtop() {
        return dtop;
    }

    public void setDtop(GmoodleMdlGradeItemsDTOP dtop) {
        this.dtop = dtop;
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

  
}
