/*
 * Backing bean for a RichFaces page that loads every ModuloFuncionalidade record through a local
 * or remote EJB facade and derives several views from that one list: a map of ancestor name paths,
 * SelectItem options, a map keyed by id without check digit, and a tree built from that map. The
 * connection is opened lazily by initList through getConexao, which reads the session's connection
 * settings and looks up the matching facade, and every CRUD method then forwards to whichever
 * facade that lookup filled. initDados must run its steps in order, because the tree is built from
 * mlist and the options need the ancestor paths. Checkbox state lives in itemCheckBox, keyed by
 * raw id.
 */
package net.torrerex.modulo.jsf.global;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.model.SelectItem;
import javax.transaction.UserTransaction;

import net.torrerex.chave.modulo.ChaveModuloTree;
import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.modulo.ejb3.beans.local.ModuloFuncionalidadeFacadeLocal;
import net.torrerex.modulo.ejb3.beans.remote.ModuloFuncionalidadeFacadeRemote;
import net.torrerex.modulo.entity.Modulo;
import net.torrerex.modulo.entity.ModuloFuncionalidade;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveTreeAdapter;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.util.Param;

import org.ajax4jsf.model.KeepAlive;
import org.richfaces.component.html.HtmlTree;
import org.richfaces.event.NodeSelectedEvent;
import org.richfaces.model.TreeNode;
import org.richfaces.model.TreeNodeImpl;

@KeepAlive
public class GFuncionalidadeBean extends TorrerexJsfBeanChaveTreeAdapter implements Serializable{

    private ModuloFuncionalidade dto;
    /**
     * Source list filled by initList; every derived map, the options and the tree are built from
     * it.
     */
    private List<ModuloFuncionalidade> list;
    /**
     * Keyed by id after ChaveModuloTree.removerDV, so addNodes can look children up by the dotted
     * key it builds.
     */
    private Map<String,ModuloFuncionalidade> mlist;
    private TreeNode tree;
    private SelectItem item[];
    /**
     * Only the facade matching the factory type is looked up by getConexao; the other stays null.
     */
    private ModuloFuncionalidadeFacadeRemote remoteBeans;
    private ModuloFuncionalidadeFacadeLocal localBeans;
    private UserTransaction userTransaction;
    private Converter idSemPrefixoDV;
    private Converter idSemPrefixoDVNome;
    private Converter pai;
    /**
     * Raw id to visibility flag, built lazily by getExibirItemTree.
     */
    private Map<String,Boolean> exibirItemTree;
    private Autorizacao autorizacao;
    private long modulo;
    private Menssages mensagem =  new Menssages();
    private Paginacao paginacao;
    private boolean pesquisarInstancia;
    private boolean editar;
    /**
     * Raw id to the slash-joined names of its ancestors, as built by initMlistAncestrais.
     */
    public Map<String,String> mlistAncestrais;
    private boolean ctrSelectAllCheckBox;
    /**
     * Raw id to checked state; ids missing from the map count as unchecked.
     */
    private Map<String,Boolean> itemCheckBox = new HashMap<String,Boolean>();
    /**
     * Written by its setter but never read: getCountItemCheckBoxSelected recounts from
     * itemCheckBox.
     */
    private int countItemCheckBoxSelected;
    private String id;
    private List ids;
    private int qlist;
    private int qlistAux;




    /**
     * The key is set before initDados because addNodes, called with a null key, uses getChave() as
     * the root prefix, e.g. "10004.1" for the first child; any lookup or load failure escapes the
     * constructor.
     */
    public GFuncionalidadeBean() throws Exception{
        initDto();
        setChave("10004");
        initDados();
    }

    /**
     * Loads nothing and sets no key, so list, maps and tree stay null until the caller runs
     * initDados or the lazy init methods.
     */
    public GFuncionalidadeBean(boolean vazio) throws Exception{

    }

    //configuracoes
    public void initList()throws Exception{

        // The first call opens the connection; after fecharConexao clears the factory, the next
        // call opens it again.
        if(getFabricaConexao()== null) getConexao();

        // 10 = conexao local, 11 = conexao remota
        if(getFabricaConexao().getTipo()== FabricaConexao.RMI_LOCAL){
            // For any type other than the two constants neither branch runs and list keeps its
            // previous value.
            setList(localBeans.findAll());
        }else if(getFabricaConexao().getTipo()== FabricaConexao.RMI_REMOTE){
            setList(remoteBeans.findAll());
        }

         setQlist(list.size());
    }

    /**
     * Builds a new connection factory each call, applies the session's connection type and
     * properties when present, then looks up the facade that matches the resulting type.
     */
    public void getConexao() throws Exception {
        Sessao sessao =(Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        setFabricaConexao(new FabricaConexao());
        if(sessao !=null && sessao.getConexaoPadrao()!=null){
            // A zero type is treated as unset, so the factory keeps its own default type.
            if(sessao.getConexaoPadrao().getConexao()!=0)
                getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());//tipo de conexao
            if(sessao.getConexaoPadrao().getConf()!=null)
                 getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());//propriedades de conexao
        }
        // Called only after type and properties have been applied from the session.
        getFabricaConexao().getConexao();

        if(getFabricaConexao().getTipo()== FabricaConexao.RMI_LOCAL){
			// The interface name passed to the lookup must match the cast; the local and remote
			// branches differ only in that name and the target field.
			localBeans = (ModuloFuncionalidadeFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(),
                    getEarNome(),
                     "torrerex-modulo-ejb/",
                     "ModuloFuncionalidadeFacade",
                     "net.torrerex.modulo.ejb3.beans.local.ModuloFuncionalidadeFacadeLocal");


        }else if(getFabricaConexao().getTipo()== FabricaConexao.RMI_REMOTE){
            remoteBeans = (ModuloFuncionalidadeFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(),
                    getEarNome(),
                     "torrerex-modulo-ejb/",
                     "ModuloFuncionalidadeFacade",
                     "net.torrerex.modulo.ejb3.beans.remote.ModuloFuncionalidadeFacadeRemote");

        }

    }


     /**
      * Requires getConexao to have run, since it reads the factory and the facade without checking
      * for null.
      */
     public void configGenerateIdManually(boolean config) {
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans.setGenerateIdManually(config);
        } else if (getFabricaConexao().getTipo()== FabricaConexao.RMI_REMOTE){
            remoteBeans.setGenerateIdManually(config);
        }

    }

    /**
     * fechar conexao
     */
    public void fecharConexao(){
        // Clearing the factory makes the next initList reconnect; the other CRUD methods do not
        // reconnect themselves.
        setFabricaConexao(null);
        localBeans=null;
        remoteBeans=null;

    }


    /**
     * Two passes over the list: first a map from id without module check digit to name, then for
     * each record the names of its ancestor keys joined by "/". If the ancestor keys map to names
     * A, B, C the path is "A/B/C"; when the first key has no name it is skipped and the result
     * starts with "/", e.g. "/B/C".
     */
    public void initMlistAncestrais() throws Exception{
        mlistAncestrais = new HashMap<String,String>();

        if(getList() == null)initList();
        SelectItem[] item = new SelectItem[getList().size()];

        Map<String,String>m =  new HashMap<String,String>();
        for(int i=0; i < getList().size();i++){
              ModuloFuncionalidade v =getList().get(i);
              m.put(ChaveModuloTree.removerModuloDV(v.getId()), v.getNome());
        }

        for(int i=0; i < getList().size();i++){
              ModuloFuncionalidade v =getList().get(i);
              List l = ChaveTree.getAncestrais(ChaveModuloTree.removerModuloDV(v.getId()));
              String nome = "";
              for(int j=0;j < l.size();j++){
                  if(m.containsKey(l.get(j))){
                      if(j==0)
                          nome = m.get(l.get(j));
                      else
                          nome+="/"+m.get(l.get(j));
                  }
              }
              // Stored under the raw id, while the lookups above use the stripped ids.
              mlistAncestrais.put(v.getId(), nome);
        }
    }
    /**
     * Builds the ancestor map only when it is null, so a list reloaded afterwards is not reflected
     * in the labels until mlistAncestrais is reset.
     */
    public void initItem()throws Exception{
        if(getMlistAncestrais()== null) initMlistAncestrais();

        SelectItem[] item = new SelectItem[getList().size()];

        for(int i=0; i < getList().size();i++){
              ModuloFuncionalidade v =getList().get(i);
              // Option value is the raw id and label the ancestor path; a record with no entry in
              // the path map gets a null label.
              item[i] = new SelectItem(getList().get(i).getId(),getMlistAncestrais().get(v.getId()));
        }

        setItem(item);
    }


    //todos checkbox
    public void selectAllCheckBox(){

        // The select-all flag is set inside the loop, so with an empty list it keeps its previous
        // value.
        for(int i=0; i< list.size();i++){
            ModuloFuncionalidade s =list.get(i);
            getItemCheckBox().put(s.getId(), true);
            setCtrSelectAllCheckBox(true);
        }
    }
      //todos checkbox
    public void unselectAllCheckBox(){

        for(int i=0; i< list.size();i++){
            ModuloFuncionalidade s =list.get(i);
            getItemCheckBox().put(s.getId(), false);
            setCtrSelectAllCheckBox(false);
        }
    }

    /**
     * Uses the first checked id in HashMap iteration order, so which record is chosen is
     * unspecified when several are checked.
     */
    public void setDtoByItemCheckBoxSelected(){
        List list = getIdItemCheckBoxSelected();
        if(list != null && !list.isEmpty()) setDto(list.get(0).toString());
    }

    /**
     * Linear search by raw id; when nothing matches, dto keeps its previous value.
     */
    public void setDto(String id){
        for(int i=0;i< getList().size();i++){
            ModuloFuncionalidade v = getList().get(i);
             if(v.getId().equals(id)){
                 setDto(v);
                 break;
             }

        }
    }




    //limpar itens de checkbox
    public void limparItemIdCheckBox(){
        // Replaces the map instead of clearing it, so a reference obtained earlier keeps the old
        // entries.
        itemCheckBox = new HashMap<String,Boolean>();
    }

    //recuperar itens do checkbox selecionados
    public List getIdItemCheckBoxSelected(){

        // Collects the keys whose value is true, in HashMap iteration order.
        List l = new ArrayList();
        Iterator it = itemCheckBox.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry)it.next();

            if((Boolean)pairs.getValue()) l.add(pairs.getKey());


		}
        return l;

    }
    /**
     * Same filtering as getIdItemCheckBoxSelected, but the result is stored in ids instead of
     * returned.
     */
    public void setIdsByItemCheckBoxSelected(){
        List l = new ArrayList();
        Iterator it = getItemCheckBox().entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry)it.next();

            if((Boolean)pairs.getValue()) l.add(pairs.getKey());


		}
        setIds(l);

    }




    //crud
    public boolean exist(String id) throws Exception {
	    boolean existe =false;
		if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            existe =  localBeans.exist(id);

		}else if (getFabricaConexao().getTipo()== FabricaConexao.RMI_REMOTE){
            existe  = remoteBeans.exist(id);
		}
        return existe;
	}

    /**
     * Returns null so JSF redisplays the current view; list, maps and tree are not reloaded after
     * the insert.
     */
    public String salvar()throws Exception{
        if(getFabricaConexao().getTipo()== FabricaConexao.RMI_LOCAL){
            localBeans.create(getDto());

        }else if(getFabricaConexao().getTipo()== FabricaConexao.RMI_REMOTE){
            remoteBeans.create(getDto());

        }

        return null;

    }

    /**
     * Inserts only elements whose id the facade reports as absent, with one exist call per
     * element.
     */
    public String salvar(List<ModuloFuncionalidade> list)throws Exception{
        for(int i=0; i < list.size();i++){
             ModuloFuncionalidade o = list.get(i);
             if(!exist(o.getId())){
                if(getFabricaConexao().getTipo()== FabricaConexao.RMI_LOCAL){
                     localBeans.create(o);

                }else if(getFabricaConexao().getTipo()== FabricaConexao.RMI_REMOTE){
                      remoteBeans.create(o);

                }
             }
        }

        return null;

    }

    /**
     * Returns the facade's count, or 0 when the type matches neither facade.
     */
    public int removeAll() throws Exception{
        int r=0;

        if(getFabricaConexao().getTipo()== FabricaConexao.RMI_LOCAL){
            r=localBeans.removeAll();

        }else if(getFabricaConexao().getTipo()== FabricaConexao.RMI_REMOTE){
            r=remoteBeans.removeAll();

        }
        
        return r;

    }

    
    /**
     * Order matters: the ancestor paths and options are derived from the list, and initTree reads
     * the mlist filled by initMlist.
     */
    public void initDados()throws Exception{
        initList();
        initMlistAncestrais();
        initItem();
        initMlist();

        initTree();
    }

    public void initDto(){
        setDto(new ModuloFuncionalidade());
    }

    /**
     * Loads all modules through a new GModuloBean, collects their ids and asks
     * GFuncionalidadeModuloBean for the functionality ids linked to them.
     */
    public void initExibirItemTree()throws Exception{
        GModuloBean gmodulo = new GModuloBean();
        gmodulo.initList();

        List idsModulo = new ArrayList();
        if(gmodulo.getList()!=null)
            for(int i=0; i < gmodulo.getList().size();i++){
                Modulo modulo=gmodulo.getList().get(i);
                idsModulo.add(modulo.getId());
            }
        GFuncionalidadeModuloBean gfmdoulo= new GFuncionalidadeModuloBean();
        List idsFuncionalidades = gfmdoulo.findIdFuncionalidade(idsModulo);
        initExibirItemTree(idsFuncionalidades);
    }
    /**
     * A record is shown when its id without check digit equals a listed id or descends from it:
     * with a listed key "1.2", "1.2" and "1.2.5" are shown but "1.20" is not, because the prefix
     * test appends ".".
     */
    public void initExibirItemTree(List idsFuncionalidades)throws Exception{
        setExibirItemTree(new HashMap<String,Boolean>());
        if(getList()== null)initList();
        for(int i=0; i < getList().size();i++){
              ModuloFuncionalidade v = getList().get(i);
              String idFuncioX = v.getId();
              String idFuncioXSemDV = ChaveModuloTree.removerDV(idFuncioX);

              boolean exibir = false;
              if(idsFuncionalidades!=null)
                for(int j=0; j < idsFuncionalidades.size();j++){
                    String idFuncioY =idsFuncionalidades.get(j).toString();
                    idFuncioY =ChaveModuloTree.removerDV(idFuncioY);
                    if(idFuncioXSemDV.equals(idFuncioY) || idFuncioXSemDV.startsWith(idFuncioY+".")){
                        exibir = true;
                        break;
                    }
                }

              // Every loaded record gets an entry, so a missing key means the record was not in
              // the list at load time.
              getExibirItemTree().put(idFuncioX, exibir);
        }
    }

    public List<ModuloFuncionalidade> getList() {
        return list;
    }

    public void setList(List<ModuloFuncionalidade> list) {
        this.list = list;
    }

    public SelectItem[] getItem() {
        return item;
    }

    public void setItem(SelectItem[] item) {
        this.item = item;
    }

    public ModuloFuncionalidade getDto() {
        return dto;
    }

    public void setDto(ModuloFuncionalidade dto) {
        this.dto = dto;
    }

    /**
     * Depth first: tries keys prefix.1, prefix.2, ..., adds each match as a child keyed by its raw
     * id and recurses with that key. w is not reset on a hit, so the call stops at its 22nd miss
     * in total, not at 22 consecutive ones; with children .1, .3 and .5, keys .2 and .4 count as
     * two of those misses.
     */
    public void addNodes(String chave,TreeNode node) {
        boolean end = false;
        int cont = 1;
        int w =0;


        // percorre os filhos numerados, tolerando ate 21 lacunas na numeracao
        while(!end){
            // A null key means the root, which is prefixed with getChave().
            String c = (chave!=null) ? chave+'.'+cont:getChave()+"."+cont;
            if(mlist.containsKey(c)){
                ModuloFuncionalidade v =mlist.get(c);

                TreeNodeImpl nodeImpl = new TreeNodeImpl();
                // The entity itself is the node data, which selectTree later reads back through
                // getRowData.
                nodeImpl.setData(v);
                node.addChild(v.getId(),nodeImpl );
                addNodes(c,nodeImpl);
                cont++;
            }else{
                if(w <=20){
                    w++;
                    cont++;
                }else{
                    w=0;
                    end=true;
                }
            }
        }


    }

    /**
     * Needs mlist filled by initMlist; with an empty mlist the root simply gets no children.
     */
    public void initTree(){
        setTree(new TreeNodeImpl());
        addNodes(null,getTree());
    }

    public Map<String, ModuloFuncionalidade> getMlist() {
        return mlist;
    }

    public void setMlist(Map<String, ModuloFuncionalidade> mlist) {
        this.mlist = mlist;
    }

    public void initMlist()throws Exception{
        mlist = new HashMap<String, ModuloFuncionalidade>();
        if(getList() == null)initList();
        for(int i=0; i < getList().size();i++){
              ModuloFuncionalidade v =getList().get(i);
              // Two ids that become equal after removing the check digit collide, and the later
              // record replaces the earlier one.
              mlist.put(ChaveModuloTree.removerDV(v.getId()), v);
        }

    }

    /**
     * Reads the entity stored as node data by addNodes and makes it the current dto.
     */
    public void selectTree(NodeSelectedEvent event){
        HtmlTree tree = (HtmlTree) event.getComponent();
        dto =(ModuloFuncionalidade) tree.getRowData();

    }

    public Map<String, String> getMlistAncestrais() {
        return mlistAncestrais;
    }

    public void setMlistAncestrais(Map<String, String> mlistAncestrais) {
        this.mlistAncestrais = mlistAncestrais;
    }

    public Converter getIdSemPrefixoDV() {
        // A new output-only converter is returned on every call, ignoring the field set by
        // setIdSemPrefixoDV; getAsObject always yields null.
        return  new Converter(){
            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o){
                String param = o.toString();

                // Values rejected by Param.temValor render as null instead of being stripped.
                if(!Param.temValor(param)) return null;

                return ChaveModuloTree.removerModuloDV(param);
            }

            public  Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param){
                return null;
            }
        };
    }

    public Converter getIdSemPrefixoDVNome() {
       return  new Converter(){
            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o){
                ModuloFuncionalidade v = (ModuloFuncionalidade)o;
                if(v==null) return null;

                // Renders "id without module check digit - name".
                return ChaveModuloTree.removerModuloDV(v.getId())+" - "+v.getNome();
            }

            public  Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param){
                return null;
            }
        };
    }

    public Converter getPai() {
        return  new Converter(){
            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o){
                String ancestrais = o.toString();

                if(!Param.temValor(ancestrais)) return null;

                // The input is an ancestor path joined with "/" as built by initMlistAncestrais,
                // so the same separator is passed to getPai.
                return ChaveTree.getPai(ancestrais, "/");
            }

            public  Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param){
                return null;
            }
        };
    }


    public TreeNode getTree() {
        return tree;
    }

    public void setTree(TreeNode tree) {
        this.tree = tree;
    }

    public Map<String, Boolean> getExibirItemTree() {
        // Built on first access; a load failure is swallowed, so this getter may still return
        // null.
        if(exibirItemTree == null) {
            try {
                initExibirItemTree();
            }catch(Exception e){

            }

        }
        return exibirItemTree;
    }

    public void setExibirItemTree(Map<String, Boolean> exibirItemTree) {
        this.exibirItemTree = exibirItemTree;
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
            // Built once per bean from the session's page sizes; later session changes are not
            // picked up.
            if (paginacao == null && getRequest() != null) {
                Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
                if (sessao != null) {
                    paginacao = new Paginacao(sessao.getPaginarMemoriaRows(), sessao.getPaginarBDRows(), sessao.getPaginarMemoriaMaxPages());
                }else {
                    paginacao = new Paginacao();
                }
            }
        } catch (Exception e) {
            // Any failure while reading the session falls back to a default Paginacao.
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

    public boolean isEditar() {
        return editar;
    }

    public void setEditar(boolean editar) {
        this.editar = editar;
    }

    public boolean isCtrSelectAllCheckBox() {
        return ctrSelectAllCheckBox;
    }

    public void setCtrSelectAllCheckBox(boolean ctrSelectAllCheckBox) {
        this.ctrSelectAllCheckBox = ctrSelectAllCheckBox;
    }

    public Map<String, Boolean> getItemCheckBox() {
        return itemCheckBox;
    }

    public void setItemCheckBox(Map<String, Boolean> itemCheckBox) {
        this.itemCheckBox = itemCheckBox;
    }

    /**
     * Recounted from itemCheckBox on every call, so it is always current after checkbox changes.
     */
    public int getCountItemCheckBoxSelected() {
        return getIdItemCheckBoxSelected().size();
    }

    public void setCountItemCheckBoxSelected(int countItemCheckBoxSelected) {
        this.countItemCheckBoxSelected = countItemCheckBoxSelected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public void setIdSemPrefixoDV(Converter idSemPrefixoDV) {
        this.idSemPrefixoDV = idSemPrefixoDV;
    }

    public void setIdSemPrefixoDVNome(Converter idSemPrefixoDVNome) {
        this.idSemPrefixoDVNome = idSemPrefixoDVNome;
    }

    public void setPai(Converter pai) {
        this.pai = pai;
    }

}
