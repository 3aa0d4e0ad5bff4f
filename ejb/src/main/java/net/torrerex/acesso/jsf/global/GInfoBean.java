/*
 * Backs a JSF page for AcessoInfo records. It looks up one facade, local or remote, through a
 * FabricaConexao configured from the session, and each data method branches on the factory type to
 * call the same operation on that facade. Construction stores the request, builds a fresh dto and
 * search dtop stamped with the session entity id, and then connects. Listing runs through
 * pesquisar, which copies paging bounds into dtop, records the total count in Paginacao and loads
 * one page into list. Checkbox selections live in a map keyed by record id and feed setDto and
 * setIds; fecharConexao drops the factory so that most data methods reconnect on their next call.
 */
package net.torrerex.acesso.jsf.global;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.acesso.dto.AcessoInfoDTOP;
import net.torrerex.acesso.ejb3.bean.local.AcessoInfoFacadeLocal;
import net.torrerex.acesso.ejb3.bean.remote.AcessoInfoFacadeRemote;
import net.torrerex.acesso.entity.AcessoInfo;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.sistema.util.Paginacao;

/**
 * Lista informacoes de acesso.
 */
public class GInfoBean extends TorrerexJsfBeanChaveNumeroAdapter {

    /**
     * Record acted on by salvar and apagar; initDto starts it with the session entity id, and
     * setDto(Long) swaps in a row from list.
     */
    private AcessoInfo dto;
    /**
     * Search filter sent to search and searchCount; pesquisar writes the paging window into it
     * before each query.
     */
    private AcessoInfoDTOP dtop;
    /**
     * Current page of results, replaced by pesquisar and getByUsuario; the checkbox methods and
     * setDto(Long) index into it.
     */
    private List<AcessoInfo> list;
    private List<AcessoInfo> listAux;

    /**
     * Only the facade matching the factory type is looked up in getConexao, so at most one of
     * these two is non-null.
     */
    private AcessoInfoFacadeRemote remoteBeans;
    private AcessoInfoFacadeLocal localBeans;
    private Autorizacao autorizacao;
    private long modulo;
    private Menssages mensagem = new Menssages();
    private SelectItem[] item;
    private Paginacao paginacao;
    private boolean pesquisarInstancia;
    /**
     * Source of the session and entity id; it must be set before initDto, initDtop and getConexao
     * run, since all three read it.
     */
    private HttpServletRequest request;

    /**
     * The request is stored first because the three calls after it read it through getRequest.
     */
    public GInfoBean() throws Exception {

        setRequest(HttpRequest.getRequest());
        initDto();
        initDtop();
        getConexao();
    }

    public GInfoBean(HttpServletRequest request) throws Exception {

        setRequest(request);
        initDto();
        initDtop();
        getConexao();
    }

    // Tipo de conexao 10: EJB local; 11: EJB remoto
    public void getConexao() throws Exception {
        // Session object kept under this attribute; when it is absent or has no default
        // connection, the factory keeps its own defaults.
        Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        setFabricaConexao(new FabricaConexao());
        if (sessao != null) {
            if (sessao.getConexaoPadrao() != null) {
                // A zero type counts as unset, so the factory's default type is left in place.
                if (sessao.getConexaoPadrao().getConexao() != 0) {
                    getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
                }
                if (sessao.getConexaoPadrao().getConf() != null) {
                    getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
                }
            }
        }
        // The connection is opened before the type is checked, so the lookup below follows the
        // type the factory reports after this call.
        getFabricaConexao().getConexao();
        // If the type is neither local nor remote, both facades stay null, and the data methods
        // return false, null or do nothing.
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans = (AcessoInfoFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-acesso-ejb/", "AcessoInfoFacade", "net.torrerex.acesso.ejb3.bean.local.AcessoInfoFacadeLocal");
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans = (AcessoInfoFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-acesso-ejb/", "AcessoInfoFacade", "net.torrerex.acesso.ejb3.bean.remote.AcessoInfoFacadeRemote");
        }
    }

    /**
     * Nulling the factory makes the next data method that checks getFabricaConexao() for null run
     * getConexao again.
     */
    public void fecharConexao() {
        setFabricaConexao(null);
        localBeans = null;
        remoteBeans = null;
    }

    private boolean ctrSelectAllCheckBox;
    /**
     * Record id to checked flag; unchecking stores false rather than removing the entry, so
     * readers keep only the true values.
     */
    private Map<Long, Boolean> itemCheckBox = new HashMap<Long, Boolean>();
    /**
     * Not read by its getter, which recounts the map each time.
     */
    private int countItemCheckBoxSelected;

    /**
     * Ticks only the rows of the current in-memory page: getXY works out the bounds from the list
     * size, and the loop includes Y, so X=0 and Y=9 marks the ten rows 0 to 9.
     */
    public void selectAllCheckBox() { 
        getPaginacao().getXY(list.size());
        for (int i = getPaginacao().getX(); i <= getPaginacao().getY(); i++) { 
                AcessoInfo s = list.get(i);
                getItemCheckBox().put(s.getId(), true);
            setCtrSelectAllCheckBox(true);
        }
    }

    /**
     * Clears every row of the list, not just the page, and resets the select-all flag even when
     * list is null.
     */
    public void unselectAllCheckBox() {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) { 
                    AcessoInfo s = list.get(i);
                    getItemCheckBox().put(s.getId(), false);
                }                 
        }
        setCtrSelectAllCheckBox(false);
    }

    /**
     * Uses the first selected id; the map is a HashMap, so with several rows ticked the chosen one
     * does not follow click order.
     */
    public void setDtoByItemCheckBoxSelected() {
        List list = getIdItemCheckBoxSelected();
        if (list != null && !list.isEmpty()) {
            setDto(new Long((list.get(0)).toString()));             
        }
    }

    /**
     * Linear scan of list for a matching id; the first match becomes dto, and with no match dto
     * keeps its old value.
     */
    public void setDto(Long id) {
                for (int i = 0; i < list.size(); i++) {
                    AcessoInfo v = list.get(i);
                    if (v.getId().longValue() == id.longValue()) {
                        setDto(v);
                        break;
                    }
                }
    }

    public void limparItemIdCheckBox() {
        // A new map replaces the old one, so a reference to the previous map keeps its entries.
        itemCheckBox = new HashMap<Long, Boolean>();
    }

    @Override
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

    private Long id;
    private List ids;

    /**
     * Same true-value filter as getIdItemCheckBoxSelected, with the result stored in ids instead
     * of returned.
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

    public void initListAux() throws Exception {
        setListAux(new ArrayList<AcessoInfo>());
    }

    private int qlist;

    private int qlistAux;

    /**
     * Connects on demand, then asks the facade whether a record already exists for this module,
     * key and user before a create.
     */
    public boolean checkDuplicacaoCadastro(Long modulo, Long chave, Long usuario) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        boolean existe = false;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            existe = localBeans.existCreate(modulo, chave, usuario);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            existe = remoteBeans.existCreate(modulo, chave, usuario);
        }
        return existe;
    }
    /**
     * Edit variant of the duplicate check; the record's own id is passed along with module, key
     * and user.
     */
    public boolean checkDuplicacaoEdit(Long id, Long modulo, Long chave, Long usuario) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        boolean existe = false;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            existe = localBeans.existEdit(id, modulo, chave, usuario);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            existe = remoteBeans.existEdit(id, modulo, chave, usuario);
        }
        return existe;
    }
    public boolean exist(Long id) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        boolean existe = false;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            existe = localBeans.exist(id);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            existe = remoteBeans.exist(id);
        }
        return existe;
    }

    /**
     * Persists dto through the active facade; the null outcome keeps JSF on the same view.
     */
    public String salvar() throws Exception {

        if (getFabricaConexao() == null) {
            getConexao();
        }

        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans.create(getDto());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans.create(getDto());
        }

        return null;
    }
 

    /**
     * Removes the current dto through the active facade and returns null to stay on the same view.
     */
    public String apagar() throws Exception {

        if (getFabricaConexao() == null) {
            getConexao();
        }

        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans.remove(getDto());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans.remove(getDto());
        }
 

        return null;
    }
 

    /**
     * Unlike its neighbours it does not reconnect, so getConexao must have run since the last
     * fecharConexao.
     */
    public AcessoInfo find(Long id) throws Exception {
        AcessoInfo r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.find(id);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.find(id);
        }

        return r;
    }
 
    /**
     * Connects on demand and returns the facade's list for the given user, or null when the type
     * matches neither facade.
     */
    public List getPriviilegioByUsuario(Long usuario) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.getPriviilegioByUsuario(usuario);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.getPriviilegioByUsuario(usuario);
        }
        return r;
    }

 /**
  * Runs the filtered query with the paging window held in pesq; null when no facade type matched.
  */
 public List<AcessoInfo> search(AcessoInfoDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<AcessoInfo> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.search(pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.search(pesq);
        }
        return r;
    }

    /**
     * Counts the rows matching pesq; pesquisar passes the same dtop here as to search so the count
     * and the page agree.
     */
    public Long searchCount(AcessoInfoDTOP pesq) throws Exception {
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
     * Order matters: selections are cleared first, the database window is taken from the paging
     * index and copied into dtop, then the total is given to Paginacao before the page is loaded
     * into list.
     */
    public String pesquisar() throws Exception {
        unselectAllCheckBox();
        if (getFabricaConexao() == null) {
            getConexao();
        } 
        getPaginacao().updateXyDbByIndex();
        getDtop().setPaginarX(getPaginacao().getXyDb().getX());
        getDtop().setPaginarY(getPaginacao().getXyDb().getY());
        
        getPaginacao().initDb(searchCount(getDtop()));
        setList(search(getDtop()));

        return null;
    }

    /**
     * Resets dtop, so filters set earlier are lost; null paging bounds are sent for both ends, and
     * list is replaced by the result.
     */
    public Map<Long,AcessoInfo> getByUsuario(Long modulo, Long usuario) throws Exception {
        Map<Long,AcessoInfo> m = new HashMap<Long, AcessoInfo>();
        initDtop();
        getDtop().setModulo(modulo); 
        getDtop().setUsuario(usuario);
        getDtop().setPaginarX(null);
        getDtop().setPaginarY(null); 
        setList(search(getDtop()));
        if(getList()!=null){
            for(int i=0; i<getList().size(); i++){
                AcessoInfo o = getList().get(i);
                System.err.println(o.getComponente()+"/"+o.getUsuario());
                // Keyed by component, so a later row with the same component overwrites an earlier
                // one; a null search result yields an empty map.
                m.put(o.getComponente(),o);
            }
            return m;
        }else{   return m;}
       
        
    }

    /**
     * Fresh record tagged with the entity id taken from the request's session.
     */
    public void initDto() {
        setDto(new AcessoInfo());
        getDto().setEntity(JSFEntity.getSessionId(getRequest()));
    }

    /**
     * Fresh search filter tagged the same way; getByUsuario relies on this to drop old filters.
     */
    public void initDtop() {
        setDtop(new AcessoInfoDTOP());
        getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
    }
  
  //getterandsetters
    public List<AcessoInfo> getList() {
        return list;
    }

    public void setList(List<AcessoInfo> list) {
        this.list = list;
    }

    public AcessoInfo getDto() {
        return dto;
    }

    public void setDto(AcessoInfo dto) {
        this.dto = dto;
    }

    public List<AcessoInfo> getListAux() {
        return listAux;
    }

    public void setListAux(List<AcessoInfo> listAux) {
        this.listAux = listAux;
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

    public SelectItem[] getItem() {
        return item;
    }

    public void setItem(SelectItem[] item) {
        this.item = item;
    }

    /**
     * Built lazily from the session's memory row count, database row count and maximum memory
     * pages; any exception falls back to the default constructor, and with no request and no prior
     * value it returns null.
     */
    public Paginacao getPaginacao() {
        try {

            if (paginacao == null && getRequest() != null) {
                Sessao sessao = ((Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO"));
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

    @Override
    public void setCtrSelectAllCheckBox(boolean ctrSelectAllCheckBox) {
        this.ctrSelectAllCheckBox = ctrSelectAllCheckBox;
    }

    @Override
    public Map<Long, Boolean> getItemCheckBox() {
        return itemCheckBox;
    }

    public void setItemCheckBox(Map<Long, Boolean> itemCheckBox) {
        this.itemCheckBox = itemCheckBox;
    }

    /**
     * Counted from the checkbox map on every call, so setCountItemCheckBoxSelected has no effect
     * on the value returned.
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

    public AcessoInfoDTOP getDtop() {
        return dtop;
    }

    public void setDtop(AcessoInfoDTOP dtop) {
        this.dtop = dtop;
    }

    @Override
    public HttpServletRequest getRequest() {
        return request;
    }

    @Override
    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }
    
    
}
