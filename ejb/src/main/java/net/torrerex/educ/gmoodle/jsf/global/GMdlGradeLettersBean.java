/*
 * Serves grade letter records to JSF pages by forwarding queries and deletes to a grade-letters
 * EJB facade, using its local or remote interface according to the connection type held in the
 * user's session. Construction stores the request, builds an empty entity and resolves the facade
 * through JNDI; the constructors do not call initDtop, so dtop stays null until it is built
 * explicitly. A loaded list backs the checkbox helpers, which map ids to selection flags and copy
 * the chosen rows into dto or listAux. Besides local search, the bean forwards searches that run
 * against a given portal through a supplied Statement.
 */
package net.torrerex.educ.gmoodle.jsf.global;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlGradeLettersDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeLettersFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlGradeLettersFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeLetters;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;

public class GMdlGradeLettersBean extends TorrerexJsfBeanChaveNumeroAdapter {

    /**
     * Current record: a blank entity after initDto, or the list row last matched by setDto(Long);
     * an id not found leaves it unchanged.
     */
    private GmoodleMdlGradeLetters dto;
    private GmoodleMdlGradeLettersDTOP dtop;
    /**
     * Rows loaded by initList; the checkbox helpers and setDto scan it, so it must be non-null
     * before they run.
     */
    private List<GmoodleMdlGradeLetters> list;
    private List<GmoodleMdlGradeLetters> listAux;
    /**
     * Only the facade matching the connection type is assigned by getConexao; the other stays
     * null.
     */
    private GmoodleMdlGradeLettersFacadeRemote remoteBeans;
    private GmoodleMdlGradeLettersFacadeLocal localBeans;


    private HttpServletRequest request;


    private Map<String,Boolean> mitemCadastrado;


   /**
    * The request is stored before getConexao, which reads the session attribute through it.
    */
   public GMdlGradeLettersBean() throws Exception{
       setRequest(HttpRequest.getRequest());
       initDto();
       getConexao();
   }

   public GMdlGradeLettersBean(HttpServletRequest request) throws Exception{
       setRequest(request);
       initDto();
       getConexao();
   }

   /**
    * Builds a bare bean with no request, entity or facade. The search methods connect lazily when
    * getFabricaConexao() returns null, which needs setRequest first; the import and delete methods
    * never connect on their own.
    */
   public GMdlGradeLettersBean(boolean vazio) throws Exception{

   }

    /**
     * Loads every row through the facade; an unknown connection type keeps the current list.
     */
    public void initList() throws Exception {
      if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
          setList(localBeans.findAll());
       }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
          setList(remoteBeans.findAll());
       }
    }

    /**
     * Creates a new connection factory on every call. Session values override its defaults only
     * when present: a connection type of 0 or null properties leave the defaults in place.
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
        // With a type that is neither local nor remote, no facade is looked up and every
        // forwarding method returns null or 0.
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
             localBeans = (GmoodleMdlGradeLettersFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(),getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlGradeLettersFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeLettersFacadeLocal");
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
             remoteBeans = (GmoodleMdlGradeLettersFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(),getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleMdlGradeLettersFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlGradeLettersFacadeRemote");
        }

    }


    /**
     * Marks every listed id as selected; the flag is set inside the loop, so an empty list leaves
     * it as it was.
     */
    public void selectAllCheckBox(){
        for(int i=0;i<list.size();i++){
           GmoodleMdlGradeLetters s = list.get(i);
           getItemCheckBox().put(s.getId(), true);
           setCtrSelectAllCheckBox(true);
       }
    }
    public void unselectAllCheckBox(){
         for(int i=0;i<list.size();i++){
           GmoodleMdlGradeLetters s = list.get(i);
           getItemCheckBox().put(s.getId(), false);
           setCtrSelectAllCheckBox(false);

         }
    }


    /**
     * Loads the first selected id into dto, parsing it from its string form; with no selection dto
     * is kept.
     */
    public void setDtoByItemCheckBoxSelected(){
              List list = getIdItemCheckBoxSelected();
            if(list != null && !list.isEmpty()){
              setDto(new Long(list.get(0).toString()));
            }
    }



    /**
     * Linear scan: the first row with an equal id wins; a missing id leaves dto untouched.
     */
    public void setDto(Long id){
        for(int i=0;i< getList().size();i++){
           GmoodleMdlGradeLetters v = getList().get(i);
            if(v.getId().longValue()== id.longValue()){
                setDto(v);
                break;
            }
        }
    }


    /**
     * Each id is checked against the dto it produced, because a miss in setDto keeps the earlier
     * row. Example: ids 5 and 7 selected, only row 5 in list; row 5 is added, then id 7 leaves dto
     * at row 5, so listAux holds one row.
     */
    public void setListAuxByItemCheckBoxSelected(){
           List list = getIdItemCheckBoxSelected();
           setListAux(new ArrayList<GmoodleMdlGradeLetters>());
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
         setListAux(new ArrayList<GmoodleMdlGradeLetters>());
    }


/**
 * No lazy connect here: getConexao must have run, and an unknown connection type gives null. The
 * import and delete methods share this rule.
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
 * The Statement, portal and paging values pass to the facade unchanged.
 */
public List<GmoodleMdlGradeLetters>   findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
         List<GmoodleMdlGradeLetters> r = null;
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
             r = localBeans.findRemoteForImport(stm, portal, operacao, filtroOperacao, paginarX, paginarY);
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
             r = remoteBeans.findRemoteForImport(stm, portal, operacao, filtroOperacao, paginarX, paginarY);
        }
      return r;
 }


/**
 * Connects first when no factory exists; returns null for an unknown connection type. searchCount
 * behaves the same way.
 */
public List<GmoodleMdlGradeLetters> search(GmoodleMdlGradeLettersDTOP pesq) throws Exception {
         if(this.getFabricaConexao() == null){
           getConexao();
         }
           List<GmoodleMdlGradeLetters> r = null;
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
             r = localBeans.search(pesq);
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
             r = remoteBeans.search(pesq);
        }
      return r;
 }

public Long   searchCount(GmoodleMdlGradeLettersDTOP pesq) throws Exception {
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
 * Runs the filter against the given portal through the supplied Statement, with the same lazy
 * connect as search.
 */
public List<GmoodleMdlGradeLetters> searchRemote(Statement stm, GmoodlePortal portal,  GmoodleMdlGradeLettersDTOP pesq) throws Exception {
         if(this.getFabricaConexao() == null){
           getConexao();
         }
           List<GmoodleMdlGradeLetters> r = null;
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
             r = localBeans.searchRemote(stm, portal, pesq);
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
             r = remoteBeans.searchRemote(stm, portal, pesq);
        }
      return r;
 }

public Long   searchCountRemote(Statement stm,GmoodlePortal portal, GmoodleMdlGradeLettersDTOP pesq) throws Exception {
         if(this.getFabricaConexao() == null){
           getConexao();
         }
        Long r = null;
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
             r = localBeans.searchCountRemote(stm,portal, pesq);
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
             r = remoteBeans.searchCountRemote(stm,portal, pesq);
        }
      return r;
 }



 /**
  * Returns the facade's count, or 0 when neither branch applies.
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

     @Override
   public void initDto(){
      setDto(new GmoodleMdlGradeLetters());
   }

      /**
       * Must be called explicitly before dtop is used, after the request is set, since the entity
       * is the session id read from it.
       */
      @Override
   public void initDtop() {
         setDtop(new GmoodleMdlGradeLettersDTOP());
         getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
      }



    public List<GmoodleMdlGradeLetters> getList() {
        return list;
    }

    public void setList(List<GmoodleMdlGradeLetters> list) {
        this.list = list;

    }

    public GmoodleMdlGradeLetters getDto() {
        return dto;
    }

    public void setDto(GmoodleMdlGradeLetters dto) {
        this.dto = dto;
    }

    public Map<String, Boolean> getMitemCadastrado() {
        return mitemCadastrado;
    }

    public void setMitemCadastrado(Map<String, Boolean> mitemCadastrado) {
        this.mitemCadastrado = mitemCadastrado;
    }

    public List<GmoodleMdlGradeLetters> getListAux() {
        return listAux;
    }

    public void setListAux(List<GmoodleMdlGradeLetters> listAux) {
        this.listAux = listAux;
    }

 

    public GmoodleMdlGradeLettersDTOP getDtop() {
        return dtop;
    }

    public void setDtop(GmoodleMdlGradeLettersDTOP dtop) {
        this.dtop = dtop;
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

  
}
