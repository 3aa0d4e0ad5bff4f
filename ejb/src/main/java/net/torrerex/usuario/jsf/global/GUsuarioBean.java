/*
 * A JSF backing bean for UsuarioSistema records that holds view state (the record being acted on,
 * a search filter, result lists, select options and a checkbox map of ids) and forwards creates,
 * edits, deletes, lookups and searches to a UsuarioSistemaFacade EJB. Construction captures the
 * servlet request and the entity taken from it, stamps that entity on dto and dtop, and calls
 * getConexao. getConexao picks the local or remote facade from a connection factory configured by
 * the session. Every data method except configGenerateIdManually first reconnects if the factory
 * has been cleared, then dispatches on the factory type; with any other type no call is made and
 * false, null or an empty list comes back. Checkbox helpers turn ticks in itemCheckBox, keyed by
 * id, into ids, dto or listAux for bulk actions.
 */
package net.torrerex.usuario.jsf.global;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.usuario.dto.UsuarioSistemaDTOP;
import net.torrerex.usuario.ejb3.beans.local.UsuarioSistemaFacadeLocal;
import net.torrerex.usuario.ejb3.beans.remote.UsuarioSistemaFacadeRemote;
import net.torrerex.usuario.entity.UsuarioSistema;
import net.torrerex.util.Param;

import org.ajax4jsf.model.KeepAlive;

/**
 * Ajax4jsf's KeepAlive keeps this bean instance, and with it the lists, filter and checkbox map,
 * across Ajax requests.
 */
@KeepAlive
public class GUsuarioBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {

    /**
     * Record acted on by salvar, editar, apagar, excluir and the duplicate checks; it is replaced
     * by initDto or by an id lookup in list.
     */
    private UsuarioSistema dto;
    /**
     * Search filter passed to search and searchCount; pesquisar writes the paging bounds into it
     * before searching.
     */
    private UsuarioSistemaDTOP dtop;
    /**
     * Latest search results. selectAllCheckBox indexes into it by page position and setDto(Long)
     * looks ids up in it, so both need it loaded first.
     */
    private List<UsuarioSistema> list;
    /**
     * Subset of list built from the ticked checkboxes by setListAuxByItemCheckBoxSelected.
     */
    private List<UsuarioSistema> listAux;
    /**
     * Cached select options built from list by initItem; getItem builds them on first read.
     */
    private SelectItem[] item;
    /**
     * getConexao assigns whichever of these two facades matches the factory type; fecharConexao
     * clears both.
     */
    private UsuarioSistemaFacadeRemote remoteBeans;
    private UsuarioSistemaFacadeLocal localBeans;
    private boolean generateIdManually; //Usado para gerar id manualmente (true) ou automatico (false)    
    /**
     * Set true when selectAllCheckBox ticks at least one row and false when unselectAllCheckBox
     * clears at least one row.
     */
    private boolean ctrSelectAllCheckBox;
    /**
     * Maps record id to its tick state. Unticked ids stay in the map with false, so every reader
     * filters on the value rather than on the key.
     */
    private Map<Long, Boolean> itemCheckBox = new HashMap<Long, Boolean>();
    private int countItemCheckBoxSelected;
    //Usado apenas para representar o valor da list (utilizar nesse caso apenas um valor, pois o list é baseado no "id" da entidade que é PK e tem que ser unico.) 
    private Long id;
    /**
     * Ticked ids copied out of itemCheckBox by setIdsByItemCheckBoxSelected.
     */
    private List ids;
    //Armazena a quantidade de registros retornado no metodo search
    private int qlist;
    //Armazena a quantidade de registros retornado no metodo search quando se trabalha com uma listAux
    private int qlistAux;
    /**
     * Source of the session, the connection settings and the entity; it must be set before
     * getConexao, initDto or initDtop run.
     */
    private HttpServletRequest request;
    /**
     * Value from JSFEntity.getSessionId for the request. existDoc, findByInscricao and createMany
     * pass it to the facade, while the duplicate checks use dto's own entity instead.
     */
    private Long entity;

    /**
     * Takes the request from HttpRequest.getRequest, then sets entity, dto and dtop before
     * connecting, so the factory is already set when the first data method runs.
     */
    public GUsuarioBean() throws Exception {
        setRequest(HttpRequest.getRequest());
        setEntity(JSFEntity.getSessionId(getRequest()));
        initDto();
        initDtop();
        getConexao();
    }

    /**
     * Only level 1 does the full setup; any other level leaves request, entity, dto, dtop and the
     * facades unset. The data methods reconnect through getConexao, which reads the session from
     * the request, so setRequest must be called before such an instance is used.
     */
    public GUsuarioBean(int nivel) throws Exception {
        if (nivel == 1) {
            setRequest(HttpRequest.getRequest());
            setEntity(JSFEntity.getSessionId(getRequest()));
            initDto();
            initDtop();
            getConexao();
        }
    }

    /**
     * Same setup as the no-argument constructor, but it uses the given request instead of looking
     * one up.
     */
    public GUsuarioBean(HttpServletRequest request) throws Exception {
        setRequest(request);
        setEntity(JSFEntity.getSessionId(getRequest()));
        initDto();
        initDtop();
        getConexao();
    }

    /**
     * Unlike the other constructors, this one never sets entity or dtop, even at level 1.
     * getEntity then returns null, and existDoc, findByInscricao and createMany send null unless
     * setEntity is called. dto still gets its entity from the request through initDto.
     */
    public GUsuarioBean(HttpServletRequest request, int nivel) throws Exception {
        setRequest(request);
        if (nivel == 1) {
            initDto();
            getConexao();
        }
    }

    /**
     * Builds a fresh FabricaConexao on every call, replacing any earlier one, then looks up the
     * facade that matches its type.
     */
    public void getConexao() throws Exception {

        // The Sessao stored under this attribute may be absent, or may have no default connection;
        // in that case no type or properties are set on the new factory.
        Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        setFabricaConexao(new FabricaConexao());
        if (sessao != null && sessao.getConexaoPadrao() != null) {
            // A connection type of 0 counts as unset and does not override the factory's type.
            if (sessao.getConexaoPadrao().getConexao() != 0) {
                getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
            }
            if (sessao.getConexaoPadrao().getConf() != null) {
                getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
            }
        }
        getFabricaConexao().getConexao();
        // 10 = EJB local, 11 = EJB remoto
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            // The JNDI lookup combines the server version and EAR name from the base class with
            // the facade's module, bean and interface names. generateIdManually is copied to the
            // EJB only at this point, so later changes to the field reach it only through
            // configGenerateIdManually or another getConexao.
            localBeans = (UsuarioSistemaFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-usuario-ejb/", "UsuarioSistemaFacade", "net.torrerex.usuario.ejb3.beans.local.UsuarioSistemaFacadeLocal");
            localBeans.setGenerateIdManually(isGenerateIdManually()); //Necessario para chamar o setGenerateIdManually da interface EJB       
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans = (UsuarioSistemaFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-usuario-ejb/", "UsuarioSistemaFacade", "net.torrerex.usuario.ejb3.beans.remote.UsuarioSistemaFacadeRemote");
            remoteBeans.setGenerateIdManually(isGenerateIdManually()); //Necessario para chamar o setGenerateIdManually da interface EJB          
        }

    }
//usar esse metodo para alterar o GenerateIdManually do EJB ja obtido pela fabrica de conexao.

    public void configGenerateIdManually(boolean config) {
        // Writes straight to the facade already held and does not reconnect, so a connection must
        // be open. The bean's own generateIdManually field is left as it was, so a later
        // getConexao pushes that field's value again.
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans.setGenerateIdManually(config);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans.setGenerateIdManually(config);
        }

    }

    /**
     * Drops the factory and both facades; the next data method finds a null factory and runs
     * getConexao again.
     */
    public void fecharConexao() {
        setFabricaConexao(null);
        localBeans = null;
        remoteBeans = null;
    }

    /**
     * Replaces dtop first, so any filter or paging values set on it are discarded and the search
     * runs with a fresh filter carrying only the entity.
     */
    public void initList() throws Exception {
        initDtop();
        setList(search(getDtop()));
        setQlist(getList().size());
    }

    /**
     * Reuses list when it is already loaded, so the options reflect the last search rather than a
     * new one. Each option's value is the id, and its label is nome followed by Param.getVazio of
     * sobreNome.
     */
    public void initItem() throws Exception {
        if (getList() == null) {
            initList();
        }
        SelectItem[] item = new SelectItem[getList().size()];
        for (int i = 0; i < getList().size(); i++) {
            UsuarioSistema v = getList().get(i);
            item[i] = new SelectItem((v.getId()), (v.getNome()) + (Param.getVazio(v.getSobreNome())));
        }
        setItem(item);
    }

    /**
     * Replaces dto with a new record stamped with the request's entity, which salvar and the
     * duplicate checks then use.
     */
    public void initDto() {
        setDto(new UsuarioSistema());
        getDto().setEntity(JSFEntity.getSessionId(getRequest()));
    }

    /**
     * Replaces dtop with a new filter stamped with the request's entity, so searches stay within
     * that entity.
     */
    public void initDtop() {
        setDtop(new UsuarioSistemaDTOP());
        getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
    }

    /**
     * Ticks only the rows on the current page. The 0-based range x..y comes from the page index
     * and the rows per page and is clamped to the end of list. Example: page 3 with 10 rows gives
     * x = 20 and y = 29; with 25 results y becomes 24, so positions 20 to 24 are ticked.
     */
    public void selectAllCheckBox() {
        int x = 0;
        int y = 0;
        // A page index below 1 leaves both bounds at 0, so only position 0 is ticked.
        if (getPaginacao().getPageIndex() == 1) {
            x = 0;
            y = (getPaginacao().getRows() - 1);
            if (y >= list.size()) {
                y = list.size() - 1;
            }
        } else if (getPaginacao().getPageIndex() > 1) {
            x = ((getPaginacao().getPageIndex() - 1) * getPaginacao().getRows());
            y = ((x + getPaginacao().getRows()) - 1);
            if (y >= list.size()) {
                y = list.size() - 1;
            }
        }
        // ctrSelectAllCheckBox is set inside the loop, so it stays unchanged when the range is
        // empty. For example, on page 1 with an empty list y is clamped to -1 and the loop does
        // not run.
        for (int i = x; i <= y; i++) {
            UsuarioSistema s = list.get(i);
            getItemCheckBox().put(s.getId(), true);
            setCtrSelectAllCheckBox(true);
        }
    }

    /**
     * Unticks every row of list, not just the current page, by writing false instead of removing
     * keys. Ids that are not in list keep their state.
     */
    public void unselectAllCheckBox() {
        for (int i = 0; i < list.size(); i++) {
            UsuarioSistema s = list.get(i);
            getItemCheckBox().put(s.getId(), false);
            setCtrSelectAllCheckBox(false);
        }
    }

    //Preenche o bean dto de acordo com o item que foi selecionado no CheckBox
    //Caso existir mais de um item selecionado apenas o primeiro sera utilizado.
    public void setDtoByItemCheckBoxSelected() {
        // getIdItemCheckBoxSelected walks a HashMap, so with several ticks the id used is
        // whichever the map yields first, not the first one on screen.
        List list = getIdItemCheckBoxSelected();
        if (list != null && !list.isEmpty()) {
            // The key is converted to a Long through its string form before list is searched.
            setDto(new Long(list.get(0).toString()));
        }
    }

    /**
     * Linear search of list by id; list must be loaded. When no row matches, dto keeps its
     * previous value.
     */
    public void setDto(Long id) {
        for (int i = 0; i < list.size(); i++) {
            UsuarioSistema v = list.get(i);
            if (v.getId().longValue() == id) {
                setDto(v);
                break;
            }
        }
    }

    //Preenche a listAux com todos os itens que foram selecionados no CheckBox
    public void setListAuxByItemCheckBoxSelected() {
        // Starts listAux empty on each call, so earlier contents are dropped even when nothing is
        // ticked.
        List list = getIdItemCheckBoxSelected();
        setListAux(new ArrayList<UsuarioSistema>());
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Side effect: dto ends up holding the last selected item found. Each id is looked up
                // only in list, not on the server.
                Long idSel = new Long(list.get(i).toString());
                setDto(idSel);
                // The id check skips ticks whose id is not in list, because setDto then leaves dto
                // holding an earlier record.
                if (getDto() != null && idSel.equals(getDto().getId())) {
                    getListAux().add(getDto());
                }
            }

        }
    }

    /**
     * Replaces the map rather than clearing it, so a map obtained earlier through getItemCheckBox
     * keeps its old entries.
     */
    public void limparItemIdCheckBox() {
        itemCheckBox = new HashMap<Long, Boolean>();
    }

    /**
     * Collects the keys whose value is true into a new list, in HashMap iteration order. It
     * returns an empty list, never null, when nothing is ticked.
     */
    @Override
    public List getIdItemCheckBoxSelected() {
        List l = new ArrayList();
        Iterator it = itemCheckBox.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            if ((Boolean) pairs.getValue()) {
                l.add(pairs.getKey());
            }
        }
        return l;
    }

    /**
     * Applies the same filter as getIdItemCheckBoxSelected but reads the map through
     * getItemCheckBox, and stores the result in ids instead of returning it.
     */
    public void setIdsByItemCheckBoxSelected() {
        List l = new ArrayList();
        Iterator it = getItemCheckBox().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            if ((Boolean) pairs.getValue()) {
                l.add(pairs.getKey());
            }
        }
        setIds(l);
    }

//inicializar lista do tipo listAux e ou outros tipo ...
    public void initListAux() throws Exception {
        // Only listAux is replaced; qlistAux is not touched.
        setListAux(new ArrayList<UsuarioSistema>());
    }

    /**
     * salvar(List) calls this once for each element, and each call is a separate facade request.
     */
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
     * Checks whether a new record's nome and sobreNome clash with another record in dto's entity;
     * dto must be set.
     */
    public boolean checkDuplicacaoCadastroNome() throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        boolean existe = false;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            existe = localBeans.existCreateNome(getDto().getEntity(), getDto().getNome(), getDto().getSobreNome());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            existe = remoteBeans.existCreateNome(getDto().getEntity(), getDto().getNome(), getDto().getSobreNome());
        }
        return existe;
    }

    /**
     * Unlike checkDuplicacaoCadastroDoc, it takes the document type and number as arguments and
     * uses the bean's entity field rather than dto's entity.
     */
    public boolean existDoc(long idDocumento, String numeroDocumento) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        boolean existe = false;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            existe = localBeans.existCreateDoc(getEntity(), idDocumento, numeroDocumento);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            existe = remoteBeans.existCreateDoc(getEntity(), idDocumento, numeroDocumento);
        }
        return existe;
    }

    /**
     * Document clash check for a new record, using dto's entity, idDocumento and numeroDocumento.
     */
    public boolean checkDuplicacaoCadastroDoc() throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        boolean existe = false;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            existe = localBeans.existCreateDoc(getDto().getEntity(), getDto().getIdDocumento(), getDto().getNumeroDocumento());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            existe = remoteBeans.existCreateDoc(getDto().getEntity(), getDto().getIdDocumento(), getDto().getNumeroDocumento());
        }
        return existe;
    }

    /**
     * Edit variant of the name check: it also sends dto's id, which the create check does not.
     */
    public boolean checkDuplicacaoEditNome() throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        boolean existe = false;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            existe = localBeans.existEditNome(getDto().getEntity(), getDto().getId(), getDto().getNome(), getDto().getSobreNome());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            existe = remoteBeans.existEditNome(getDto().getEntity(), getDto().getId(), getDto().getNome(), getDto().getSobreNome());
        }
        return existe;
    }

    /**
     * Edit variant of the document check: it also sends dto's id alongside its entity and document
     * fields.
     */
    public boolean checkDuplicacaoEditDoc() throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        boolean existe = false;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            existe = localBeans.existEditDoc(getDto().getEntity(), getDto().getId(), getDto().getIdDocumento(), getDto().getNumeroDocumento());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            existe = remoteBeans.existEditDoc(getDto().getEntity(), getDto().getId(), getDto().getIdDocumento(), getDto().getNumeroDocumento());
        }
        return existe;
    }

    /**
     * entity is a parameter here rather than the bean's field, so a caller can check any entity.
     */
    public boolean existCreateEmail(Long entity, String email) throws Exception {

        if (getFabricaConexao() == null) {
            getConexao();
        }
        boolean existe = false;

        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            existe = localBeans.existCreateEmail(entity, email);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            existe = remoteBeans.existCreateEmail(entity, email);
        }
        return existe;

    }

    /**
     * Makes the same existCreateEmail facade call as existCreateEmail, so both return the same
     * answer for the same arguments.
     */
    public boolean existEmail(Long entity, String email) throws Exception {

        if (getFabricaConexao() == null) {
            getConexao();
        }
        boolean existe = false;

        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            existe = localBeans.existCreateEmail(entity, email);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            existe = remoteBeans.existCreateEmail(entity, email);
        }
        return existe;

    }

    /**
     * Returns null when neither facade applies; otherwise it returns whatever the facade finds.
     */
    public UsuarioSistema findByEmail(Long entity, String email) throws Exception {

        if (getFabricaConexao() == null) {
            getConexao();
        }
        UsuarioSistema usuarioSistema = null;

        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            usuarioSistema = localBeans.findByEmail(entity, email);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            usuarioSistema = remoteBeans.findByEmail(entity, email);
        }
        return usuarioSistema;

    }

    /**
     * Creates dto through the facade. Returning null from a JSF action keeps the current view.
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
     * Creates only the elements whose id is not yet stored; existing ones are skipped, not
     * updated. Each element costs an exist call plus a create, and an empty list makes no facade
     * calls.
     */
    public String salvar(List<UsuarioSistema> list) throws Exception {

        if (getFabricaConexao() == null) {
            getConexao();
        }
        for (int i = 0; i < list.size(); i++) {
            UsuarioSistema u = list.get(i);
            if (!exist(u.getId())) {
                if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
                    localBeans.create(u);
                } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
                    remoteBeans.create(u);
                }
            }
        }
        return null;

    }

    /**
     * Sends the whole dto to edit; nothing is read back into dto or list.
     */
    public String editar() throws Exception {

        if (getFabricaConexao() == null) {
            getConexao();
        }
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans.edit(getDto());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans.edit(getDto());
        }

        return null;

    }

    /**
     * Calls editLixo with true for dto's id, whereas excluir calls remove. list is not refreshed
     * afterwards.
     */
    public String apagar() throws Exception {

        if (getFabricaConexao() == null) {
            getConexao();
        }
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans.editLixo(getDto().getId(), true);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans.editLixo(getDto().getId(), true);
        }

        return null;

    }

    /**
     * Acts on the ticked ids in itemCheckBox, not on dto; with nothing ticked, an empty list is
     * sent.
     */
    public String apagarVarios() throws Exception {

        if (getFabricaConexao() == null) {
            getConexao();
        }
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans.editLixo(getIdItemCheckBoxSelected(), true);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans.editLixo(getIdItemCheckBoxSelected(), true);
        }

        return null;

    }

    /**
     * Calls remove for dto's id. list and itemCheckBox still hold that id until the next search or
     * reset.
     */
    public String excluir() throws Exception {

        if (getFabricaConexao() == null) {
            getConexao();
        }
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans.remove(getDto().getId());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans.remove(getDto().getId());
        }

        return null;

    }

    /**
     * Removes every ticked id in one facade call. The checkbox map is left as it is, so
     * limparItemIdCheckBox is needed to drop the ticks.
     */
    public String excluirVarios() throws Exception {

        if (getFabricaConexao() == null) {
            getConexao();
        }
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans.remove(getIdItemCheckBoxSelected());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans.remove(getIdItemCheckBoxSelected());
        }

        return null;

    }

    /**
     * Reads from the facade rather than from list, so it finds records outside the current
     * results.
     */
    public UsuarioSistema find(Long id) throws Exception {

        if (getFabricaConexao() == null) {
            getConexao();
        }
        UsuarioSistema r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.find(id);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.find(id);
        }
        return r;
    }

    /**
     * Looks up a user by document type and number within the bean's entity.
     */
    public UsuarioSistema findByInscricao(long idDocumento, String numeroDocumento) throws Exception {

        if (getFabricaConexao() == null) {
            getConexao();
        }
        UsuarioSistema r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.findByInscricao(getEntity(), idDocumento, numeroDocumento);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.findByInscricao(getEntity(), idDocumento, numeroDocumento);
        }
        return r;
    }

    /**
     * Hands the whole list to the facade in one call, scoped by the bean's entity; unlike
     * salvar(List), there is no exist check for each element.
     */
    public void createMany(List<UsuarioSistema> listUsuarios) throws Exception {

        if (getFabricaConexao() == null) {
            getConexao();
        }
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans.createMany(getEntity(), listUsuarios);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans.createMany(getEntity(), listUsuarios);
        }
    }

    /**
     * Returns null, not an empty list, when neither facade applies.
     */
    public List<UsuarioSistema> findAll() throws Exception {

        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<UsuarioSistema> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.findAll();
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.findAll();
        }
        return r;
    }

    /**
     * r starts as an empty list, so with neither facade qlist becomes 0 and an empty list is
     * returned. Every search refreshes qlist, including those from initList and pesquisar; after
     * pesquisar it holds the size of one page, while the total goes to paginacao.
     */
    public List<UsuarioSistema> search(UsuarioSistemaDTOP pesq) throws Exception {
        if (getFabricaConexao() == null) {
            getConexao();
        }
        List<UsuarioSistema> r = new ArrayList<UsuarioSistema>();
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.search(pesq);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.search(pesq);
        }
        setQlist(r.size());
        return r;
    }

    /**
     * Counts the matches for the same filter without fetching any rows; returns null when neither
     * facade applies.
     */
    public Long searchCount(UsuarioSistemaDTOP pesq) throws Exception {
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
     * The order matters. The paging window is recomputed, its X and Y are copied into dtop, the
     * total for that filter is counted and handed to paginacao, and only then is the page fetched
     * into list.
     */
    public String pesquisar() throws Exception {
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
     * initList always runs a new search first, so initItem builds its options from those results
     * rather than from an older list.
     */
    public void initDados() throws Exception {
        initList();
        initItem();
    }

    /**
     * @return the list
     */
    public List<UsuarioSistema> getList() {
        return list;
    }

    /**
     * @param list the list to set
     */
    public void setList(List<UsuarioSistema> list) {
        // Whatever is set here becomes the base for selectAllCheckBox positions, setDto(Long)
        // lookups and initItem; qlist is not updated.
        this.list = list;
    }

    /**
     * @return the dto
     */
    public UsuarioSistema getDto() {
        return dto;
    }

    /**
     * @param dto the dto to set
     */
    public void setDto(UsuarioSistema dto) {
        this.dto = dto;
    }

    /**
     * @return the listAux
     */
    public List<UsuarioSistema> getListAux() {
        return listAux;
    }

    /**
     * @param listAux the listAux to set
     */
    public void setListAux(List<UsuarioSistema> listAux) {
        this.listAux = listAux;
    }

    /**
     * @return the generateIdManually
     */
    public boolean isGenerateIdManually() {
        return generateIdManually;
    }

    /**
     * @param generateIdManually the generateIdManually to set
     */
    public void setGenerateIdManually(boolean generateIdManually) {
        // The new value reaches the EJB only at the next getConexao; configGenerateIdManually
        // changes a facade that has already been obtained.
        this.generateIdManually = generateIdManually;
    }

    /**
     * @return the item
     */
    public SelectItem[] getItem() {
        // Built lazily on first read. If initItem throws, the exception is discarded and item
        // stays null, because setItem runs only at the end of initItem.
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
    public void setItem(SelectItem[] item) {
        this.item = item;
    }

    /**
     * @return the dtop
     */
    public UsuarioSistemaDTOP getDtop() {
        return dtop;
    }

    /**
     * @param dtop the dtop to set
     */
    public void setDtop(UsuarioSistemaDTOP dtop) {
        this.dtop = dtop;
    }

    /**
     * @return the localBeans
     */
    public UsuarioSistemaFacadeLocal getLocalBeans() {
        return localBeans;
    }

    /**
     * @param localBeans the localBeans to set
     */
    public void setLocalBeans(UsuarioSistemaFacadeLocal localBeans) {
        // Replaces the facade used when the factory type is local; the next getConexao overwrites
        // it.
        this.localBeans = localBeans;
    }

    public boolean isCtrSelectAllCheckBox() {
        return ctrSelectAllCheckBox;
    }

    @Override
    public void setCtrSelectAllCheckBox(boolean ctrSelectAllCheckBox) {
        this.ctrSelectAllCheckBox = ctrSelectAllCheckBox;
    }

    /**
     * @return the itemCheckBox
     */
    @Override
    public Map<Long, Boolean> getItemCheckBox() {
        // Returns the live map, so changes made through it alter the selection directly.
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
        // Recounted from itemCheckBox on every call, so it always matches the current ticks.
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
    @Override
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

    public HttpServletRequest getRequest() {
        return request;
    }

    public void setRequest(HttpServletRequest request) {
        // Changing the request does not refresh entity, dto or dtop; they keep the values taken
        // from the earlier request until they are set up again.
        this.request = request;
    }

    public Long getEntity() {
        return entity;
    }

    public void setEntity(Long entity) {
        // Does not update dto or dtop, which took their entity from the request in initDto and
        // initDtop.
        this.entity = entity;
    }
}
