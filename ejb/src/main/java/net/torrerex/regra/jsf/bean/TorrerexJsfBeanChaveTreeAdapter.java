/*
 * Provides a base JSF backing bean for key and tree screens. It keeps per-view state such as
 * selected ids, edit mode, operation code, module id, permissions, paging and date formats, and it
 * writes audit records through helper beans. Many action and initialisation methods are empty or
 * return null here, so a bean that needs them must override them. The request comes from the
 * injected field or, when that is unset, from HttpRequest.getRequest(). Several getters read the
 * session object lazily and cache the result in a field. controleEdit, salvarErro, salvarLog and
 * salvarSincronia each build a new helper bean, fill its DTO with the current module, date and
 * session entity id, and then call its save or create method.
 */
package net.torrerex.regra.jsf.bean;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.faces.model.SelectItem;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;
import javax.transaction.UserTransaction;

import net.torrerex.acesso.jsf.global.GLogNavegacaoBean;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.regra.jsf.bean.controlselect.TorrerexJsfBeanChaveTreeControlCheckBoxSelectAdapter;
import net.torrerex.sistema.jsf.global.GControleEditBean;
import net.torrerex.sistema.jsf.global.GErroBean;
import net.torrerex.sistema.jsf.global.GSincroniaBean;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.sessao.UsuarioDTO;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.util.Param;

/**
 * Default implementation of TorrerexJsfBeanChaveTree. It holds the per-view state (ids, permissions,
 * paging, formats). The session-derived values come from the "_TORREREX_SESSAO" attribute. It also
 * writes edit-control, error, navigation-log and synchronisation records for the current module.
 */
public class TorrerexJsfBeanChaveTreeAdapter  extends TorrerexJsfBeanChaveTreeControlCheckBoxSelectAdapter implements TorrerexJsfBeanChaveTree {
     /**
      * Stays null unless setRequest is called; getRequest then falls back to
      * HttpRequest.getRequest() on every call, without caching.
      */
     private HttpServletRequest request;
    private String id;	
	/**
	 * Raw list of selected record ids, set directly or rebuilt by setIdsByItemCheckBoxSelected.
	 * Code that consumes it turns each element into a String with toString.
	 */
	private List ids;
    private int qlist;
    private int qlistAux;  
	private boolean editar;  	
    /**
     * Starts at 1 and changes only through setOperacao; none of the controleEdit overloads read
     * it.
     */
    private int operacao= 1;  
    private long modulo;
    /**
     * Cache for getOperador; null means the operator has not yet been read from the session.
     */
    private UsuarioDTO operador;
    private boolean lixeira = false;
    private FabricaConexao fabricaConexao;
    private UserTransaction userTransaction;
    private DataSource dataSource;
    /**
     * Source permissions; initAutorizacaoLayout copies flags from this object into
     * autorizacaoLayout.
     */
    private Autorizacao autorizacao = new Autorizacao();  
    /**
     * Permissions used by the layout. setAutorizacao makes this the same instance as autorizacao,
     * while initAutorizacaoLayout replaces it with a new copy.
     */
    private Autorizacao autorizacaoLayout = new Autorizacao();  
    private String earNome;  
    private String serverVersion;
    private Menssages mensagem = new Menssages();  
    private Locale local;
    /**
     * These defaults are non-null, so getFormatoData and its sibling getters consult the session
     * only after a setter has stored null here.
     */
    private String formatoData = "dd/MM/yyyy";
    private String formatoDataHora = "dd/MM/yyyy HH:mm:ss";
    private String formatoHora = "HH:mm:ss";
    private SelectItem[] item;
    /**
     * Created lazily by getPaginacao.
     */
    private Paginacao paginacao; 
    private boolean pesquisarInstancia;
    private String chave;  
    
	/**
	 * Public, and also exposed through its getter and setter; nothing in this class assigns it.
	 */
	public Map<String,String>  mlistAncestrais;  
     
       

	    
   
    /**
     * Does nothing here; the throws clause lets an override throw checked exceptions.
     */
    public void getConexao()throws Exception {
       
    }
    
    
    


    public void fecharConexao() {
       
         
    }
       
     
      /**
       * Builds a new layout permission set from autorizacao. Both branches copy atualizar,
       * pesquisar, editar and excluir. Only when lixo is false are cadastrar and apagar copied as
       * well, so with lixo true those two keep whatever value a new Autorizacao starts with.
       */
      public void initAutorizacaoLayout(boolean lixo){      
        // A fresh object is needed because setAutorizacao may have made autorizacaoLayout the same
        // instance as autorizacao, and writing into that shared instance would change autorizacao
        // too.
        autorizacaoLayout=new Autorizacao();
        autorizacaoLayout.getPermissao().setAtualizar(autorizacao.getPermissao().isAtualizar());
        autorizacaoLayout.getPermissao().setPesquisar(autorizacao.getPermissao().isPesquisar());
        if(lixo){
            autorizacaoLayout.getPermissao().setEditar(autorizacao.getPermissao().isEditar());
            autorizacaoLayout.getPermissao().setExcluir(autorizacao.getPermissao().isExcluir());   
        }else{
            autorizacaoLayout.getPermissao().setCadastrar(autorizacao.getPermissao().isCadastrar());
            autorizacaoLayout.getPermissao().setEditar(autorizacao.getPermissao().isEditar());
            autorizacaoLayout.getPermissao().setApagar(autorizacao.getPermissao().isApagar());
            autorizacaoLayout.getPermissao().setExcluir(autorizacao.getPermissao().isExcluir());
        }
    } 

  
 
    public void initDto(){       
     
       
    }
    
    public void paramDto() throws Exception{
       
    }
    
    public void paramDtoEdit() throws Exception{
       
    }
    
    public void initDtop(){	
        
    }    
 
    public void initItem() throws Exception {  
        
    }
     
    public void initList() throws Exception{      
        
     
    }	
    
    public void initListAux() throws Exception{      
        
     
    } 
     
	public void initDados() throws Exception{		
         
	}     
     
     /**
      * All three duplicate checks report no duplicate unless overridden.
      */
     public boolean checkDuplicacao() throws Exception{
        return false;
    }
     
    public boolean checkDuplicacaoCadastro() throws Exception{
        return false;
    }
    
     public boolean checkDuplicacaoEdit() throws Exception{
        return false;
    }
    
    
    
	/**
	 * Every action method here returns null, which JSF navigation treats as staying on the current
	 * view.
	 */
	public String apagar() throws Exception{
		 
		return null;
	}
	public String excluir() throws Exception{
		 
		return null;
	}	
	public String excluirVarios() throws Exception{
		 
		return null;
	}	
    
  
	public String apagarVarios() throws Exception{
		 
		return null;
	}	

 
	public String editar() throws Exception{
             
             
		return null;
	}

	public String salvar() throws Exception{
		 
		return null;
	}

	public String pesquisar() throws Exception{
		 
		return null;
	}
	
        
        public String restaurarLixo() throws Exception{
		 
		return null;
	}

	public String restaurarLixoVarios() throws Exception{
		 
		return null;
	}
       
	 
       /**
        * Rebuilds ids from the checkbox map and keeps every key whose value is true. For example,
        * {"5"=true, "7"=false, "9"=true} gives ids ["5","9"] in the map's iteration order.
        */
       @Override
       public void setIdsByItemCheckBoxSelected(){
           
                // A new list replaces ids completely, so an empty or all-false map leaves ids as
                // an empty list rather than null.
                List l = new ArrayList();
                Iterator it = getItemCheckBox().entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pairs = (Map.Entry)it.next();
                    // The unboxing cast throws NullPointerException if any map value is null.
                    if ((Boolean)pairs.getValue()){
                       l.add(pairs.getKey());
                    }
                }
                setIds(l);
            
            
        }
 
     
    public void initMlist() throws Exception{      
        
     
    }
    
  
		 

    public void initTree(){	
       

    }
   
     
    /**
     * Saves one edit-control record for registro, with the current time, this bean's module, the
     * operator from getOperador, the fixed operation code 10, sync state 1 and the session id as
     * entity.
     */
    public void controleEdit(String registro)throws Exception{
                 
                GControleEditBean edit = new GControleEditBean();  
                edit.getDto().setDataRegistro(new Date());
                edit.getDto().setIdModulo(getModulo());
                
                edit.getDto().setIdRegistro(registro);
                // Goes through the cached getOperador, unlike the two-argument overload, which
                // reads the session on every call.
                edit.getDto().setOperador( getOperador().getId());
                edit.getDto().setOperacao(10);
                edit.getDto().setSituacaoSincronia(1);
                
                edit.getDto().setEntity(JSFEntity.getSessionId(getRequest())); 
                edit.salvar();
            
    }
     /**
      * Saves the same kind of record as the one-argument version, but with the caller's operation
      * code and the operator read fresh from the session.
      */
     public void controleEdit(String registro, int operacao)throws Exception{
                 
                GControleEditBean edit = new GControleEditBean();
                edit.getDto().setDataRegistro(new Date());
                edit.getDto().setIdModulo(getModulo());
                
                edit.getDto().setIdRegistro(registro);
                // The "_TORREREX_SESSAO" attribute must be present, otherwise this fails with a
                // NullPointerException before anything is saved.
                Sessao sessao = (Sessao)  getRequest().getSession().getAttribute("_TORREREX_SESSAO");
                edit.getDto().setOperador( sessao.getOperador().getId());
                edit.getDto().setOperacao(operacao);
                edit.getDto().setSituacaoSincronia(1);
                
                edit.getDto().setEntity(JSFEntity.getSessionId(getRequest())); 
                edit.salvar();
            
    }
      /**
       * Saves one edit-control record per element, using its toString. A null list is skipped, but
       * a null element throws NullPointerException.
       */
      public void controleEdit(List registroList, int operacao)throws Exception{
         if(registroList!=null)
         for(int i=0;i<registroList.size();i++){          
            controleEdit(registroList.get(i).toString(),operacao);
         }
    }

    /**
     * Prints the stack trace, then tries to store an error record holding the module,
     * functionality, operation, operator id, the exception's toString and the full stack as text.
     */
    public void salvarErro(String idFuncionalidade,int operacao, Exception e)throws Exception{
             
            e.printStackTrace();
            StringBuffer detalhe = new StringBuffer();
            System.err.println("============SALVAR ERRO NO BD================");          
            // Each stack frame becomes one line of detalhe, so two frames produce
            // "frame1\nframe2\n".
            for(int i=0;i<e.getStackTrace().length;i++){
               detalhe.append(e.getStackTrace()[i]+"\n");
            }
            GErroBean erro = new GErroBean();
            erro.getDto().setData(new Date());
            erro.getDto().setIdModulo(getModulo());
            erro.getDto().setIdFuncionalidade(idFuncionalidade);   
            erro.getDto().setOperacao(operacao);
             // This runs outside the try block. A missing session attribute therefore throws
             // NullPointerException to the caller, while a failure inside erro.salvar is only
             // printed.
             Sessao sessao = (Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");
            erro.getDto().setIdOperador(sessao.getOperador().getId());
            erro.getDto().setCausa( e.toString()); 
            erro.getDto().setDetalhe(detalhe.toString()); 
            erro.getDto().setEntity(JSFEntity.getSessionId(getRequest()));
            // Any exception from erro.salvar is printed and swallowed, and the method then returns
            // normally.
            try{
                erro.salvar();
            }catch(Exception e1){ 
                 System.err.println("============FALHA AO TENTAR SALVAR ERRO NO BD================");            
                e1.printStackTrace();        
            }
            
    }

    /**
     * Writes one navigation-log entry linked to the session's log id and the current request URI.
     */
    public void salvarLog(String idFuncionalidade,int operacao,String registro,String registroNome)throws Exception{
             
            GLogNavegacaoBean log = new GLogNavegacaoBean();
            log.getDto().setData(new Date());
            log.getDto().setIdFuncionalidade(idFuncionalidade);
            log.getDto().setIdModulo(getModulo());
            log.getDto().setOperacao(operacao);
            log.getDto().setRegistro(registro);
            Param.temValor(registro);
            log.getDto().setRegistroNome(registroNome);            
            Sessao sessao = (Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");            
            // Needs the "_TORREREX_SESSAO" attribute; without it this line throws
            // NullPointerException before log.salvar runs.
            log.getDto().getIdLog().setId(sessao.getIdLog());
            log.getDto().setUrl(getRequest().getRequestURI());
            log.salvar();
            
    } 
     /**
      * Writes one log entry per element with registroNome set to null; a null list writes nothing.
      */
     public void salvarLog(String idFuncionalidade,int operacao,List registroList)throws Exception{
         if(registroList!=null)
         for(int i=0;i<registroList.size();i++){          
            salvarLog(idFuncionalidade,operacao,registroList.get(i).toString(),null);
         }
    }
     
     /**
      * Returns true only when the count for the given keys is non-null and greater than zero, so a
      * null count is treated as no synchronisation.
      */
     public boolean existSincronia(List chavesX)throws Exception{
        
        GSincroniaBean gsincronia = new GSincroniaBean(getRequest());
        
        Long l= gsincronia.countByManyChavesX(chavesX);
        if(l!=null && l.intValue()>0){
            return true;
        }    
        
        return false;
    }
    
    public boolean existSincronia(String chaveX)throws Exception{
        
        GSincroniaBean gsincronia = new GSincroniaBean(getRequest());
        
        Long l= gsincronia.countByChaveX(chaveX);
        if(l!=null && l.intValue()>0){
            return true;
        }    
        
        return false;
    }
    
    /**
     * Passes the same key as both arguments to GSincroniaBean.exist; the list overload below does
     * the same with the whole list.
     */
    public boolean existAlgumaSincronia(String chaveXY)throws Exception{
         GSincroniaBean gsincronia = new GSincroniaBean(getRequest());
        return gsincronia.exist(chaveXY, chaveXY);
    }
    public boolean existAlgumaSincronia(List chavesXY)throws Exception{
         GSincroniaBean gsincronia = new GSincroniaBean(getRequest());
         
        return gsincronia.exist(chavesXY, chavesXY);
    }
    
     /**
      * Delegates to createMany, with moduloX as the X module and this bean's module as the Y
      * module.
      */
     public void salvarSincronia(Long moduloX,List chavesXY)throws Exception{
         GSincroniaBean gsincronia = new GSincroniaBean(getRequest());
        gsincronia.createMany(moduloX,getModulo(), chavesXY);
    }
    /**
     * Saves one sync record that uses chaveXY as both the X key and the Y key. Module X comes from
     * the caller and module Y from getModulo.
     */
    public void salvarSincronia(Long moduloX,String chaveXY)throws Exception{
        GSincroniaBean gsincronia = new GSincroniaBean(getRequest());
        gsincronia.getDto().setDataRegistro(new Date());
        gsincronia.getDto().setIdModuloX(moduloX);   
        gsincronia.getDto().setIdChaveX(chaveXY);
        gsincronia.getDto().setIdModuloY(getModulo());
        gsincronia.getDto().setIdChaveY(chaveXY);
        gsincronia.getDto().setEntity(JSFEntity.getSessionId(getRequest()));
        gsincronia.salvar();
    }
    
     /**
      * Same as the String overload, but the key is converted with toString, so a null chaveXY
      * throws NullPointerException.
      */
     public void salvarSincronia(Long moduloX,Long chaveXY)throws Exception{
        GSincroniaBean gsincronia = new GSincroniaBean(getRequest());
        gsincronia.getDto().setDataRegistro(new Date());
        gsincronia.getDto().setIdModuloX(moduloX);   
        gsincronia.getDto().setIdChaveX(chaveXY.toString());
        gsincronia.getDto().setIdModuloY(getModulo());
        gsincronia.getDto().setIdChaveY(chaveXY.toString());
        gsincronia.getDto().setEntity(JSFEntity.getSessionId(getRequest()));
        gsincronia.salvar();
    }
     
       /**
        * Fully explicit variant in which the caller supplies both module ids and both keys.
        */
       public void salvarSincronia(Long moduloX,String chaveX,Long moduloY,String chaveY)throws Exception{
        GSincroniaBean gsincronia = new GSincroniaBean(getRequest());
        gsincronia.getDto().setDataRegistro(new Date());
        gsincronia.getDto().setIdModuloX(moduloX);   
        gsincronia.getDto().setIdChaveX(chaveX);
        gsincronia.getDto().setIdModuloY(moduloY);
        gsincronia.getDto().setIdChaveY(chaveY);
        gsincronia.getDto().setEntity(JSFEntity.getSessionId(getRequest()));
        gsincronia.salvar();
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

	public FabricaConexao getFabricaConexao() {
		return fabricaConexao;
	}
     
	public void setFabricaConexao(FabricaConexao fabricaConexao) {
		this.fabricaConexao = fabricaConexao;
	}

	

    public boolean isEditar() {
                return editar;
        }

  
	public void setEditar(boolean editar) {
		this.editar = editar;
	}

    


   
    public void setDto(String id) { 
    }
    
    public void castToDto(String id) throws Exception{
        
        
    }
    
    
  
    public String getId() {
            return id;
    }

  
	public void setId(String id) {
			this.id = id;
	}
 

   	
   
    public Map<String, String> getMlistAncestrais() {
        return mlistAncestrais;
    }

    public void setMlistAncestrais(Map<String, String> mlistAncestrais) {
        this.mlistAncestrais = mlistAncestrais;
    }
	
	
	

    public String getChave() {
        return chave;
    }

    public void setChave(String chave) {
        this.chave = chave;
    }
    
     public int getOperacao() {
        return operacao;
    }

    public void setOperacao(int operacao) {
        this.operacao = operacao;
    }
	
	 
	 /**
	  * Looks up "java:comp/UserTransaction" through JNDI on first use and caches it. Lookup
	  * failures are swallowed, so the method can return null, and the lookup is tried again on the
	  * next call.
	  */
	 public UserTransaction getUserTransaction() {
                
		
		if(userTransaction==null){
			try {
				Context ctx = new InitialContext();
				userTransaction = ( javax.transaction.UserTransaction) ctx.lookup("java:comp/UserTransaction");				
			} catch (Exception e) { } 
		}
                
		
		return userTransaction;  
	  }

      public void setUserTransaction(UserTransaction userTransaction) {
        this.userTransaction = userTransaction;
    }
	 
	/**
	 * Reads "ear.module.name" from the "net.torrerex.sistema.config" bundle on every call,
	 * overwriting any value given to setEarNome.
	 */
	public String getEarNome() {
		
		ResourceBundle resource = null;
		 try{
			 resource = ResourceBundle.getBundle("net.torrerex.sistema.config");
			 earNome = resource.getString("ear.module.name");
			 earNome = Param.getVazio(earNome);			
		 } catch (Exception e) {
			
		}
		// If the bundle or key is missing, the exception is swallowed and the previous value is
		// kept, or "" when that value was null.
		if(earNome==null)earNome="";
		
		return earNome;   
	  }
      

	public void setEarNome(String earNome) {
		this.earNome = earNome;
	}
    
    public Autorizacao getAutorizacao() {
        return autorizacao;
    }

    /**
     * Afterwards autorizacao and autorizacaoLayout are the same object until initAutorizacaoLayout
     * or setAutorizacaoLayout replaces the layout copy.
     */
    public void setAutorizacao(Autorizacao autorizacao) {
        this.autorizacao = autorizacao;
        this.autorizacaoLayout=autorizacao;
    }

    public long getModulo() {
        return modulo;
    }

    public void setModulo(long modulo) {
        this.modulo = modulo;
    }

    public DataSource getDataSource() {
       
        return dataSource;
    }
    
    /**
     * Looks up "java:/" + jndi, so jndi "MyDS" becomes "java:/MyDS", and stores the result so that
     * getDataSource() later returns it. If the lookup fails, the previously held DataSource is
     * returned.
     */
    public DataSource getDataSource(String jndi) {
      try {
            Context ctx = new InitialContext();
            dataSource = (DataSource) ctx.lookup("java:/" + jndi);
        } catch (Exception e) {
        }
        return dataSource;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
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
           * The operator is read from the "_TORREREX_SESSAO" session attribute once and then cached.
           * That attribute must be present, or the call fails with a NullPointerException.
           */
          public UsuarioDTO getOperador() {     
             if(operador==null){
                Sessao sessao = (Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");
                operador = sessao.getOperador();
             }
             
        return operador;
    }

    public void setOperador(UsuarioDTO operador) {
        this.operador = operador;
    }

    public HttpServletRequest getRequest() {
        if(this.request==null)return HttpRequest.getRequest();
        return request;
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    public boolean isLixeira() {
        return lixeira;
    }

    public void setLixeira(boolean lixeira) {
        this.lixeira = lixeira;
    }

    /**
     * Creates the paging object once, from the session's memory rows, database rows and maximum
     * memory pages. When the session attribute is absent, or any exception occurs along the way,
     * the default Paginacao is used instead.
     */
    public Paginacao getPaginacao() {
        
        
        try{
        // When getRequest returns null, paginacao stays null and null is returned; a later call
        // tries again.
        if(paginacao==null && getRequest()!=null){   
           Sessao sessao = (Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");
           if(sessao!=null){
                paginacao =new Paginacao(sessao.getPaginarMemoriaRows(),sessao.getPaginarBDRows(),sessao.getPaginarMemoriaMaxPages());           
           }else{               
                paginacao =new Paginacao();
           }
          
        }
        }catch(Exception e){
             paginacao =new Paginacao();
        }

        return paginacao;
    }

    public void setPaginacao(Paginacao paginacao) {
        this.paginacao = paginacao;
    }

    public Autorizacao getAutorizacaoLayout() {
        return autorizacaoLayout;
    }

    public void setAutorizacaoLayout(Autorizacao autorizacaoLayout) {
        this.autorizacaoLayout = autorizacaoLayout;
    }

    public boolean isPesquisarInstancia() {
        return pesquisarInstancia;
    }

    public void setPesquisarInstancia(boolean pesquisarInstancia) {
        this.pesquisarInstancia = pesquisarInstancia;
    }

    /**
     * getSession() creates a session if none exists, so sessao is null only when the attribute is
     * absent, and pt_BR is used in that case. A null locale from the session is not cached, so the
     * next call reads it again.
     */
    public Locale getLocal() {
        if(local==null && getRequest()!=null){   
           Sessao sessao = (Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");
           if(sessao!=null){
                local =sessao.getLocal();           
           }else{               
               local=new Locale("pt","BR");
           }
          
        }
        return local;
    }

    public void setLocal(Locale local) {
        this.local = local;
    }

    public String getFormatoData() {
        // Reached only after setFormatoData(null); the fallback matches the field's initial value.
        if(formatoData==null && getRequest()!=null){   
           Sessao sessao = (Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");
           if(sessao!=null){
                formatoData =sessao.getFormatoData();           
           }else{               
               formatoData= "dd/MM/yyyy";
           }
          
        }
        return formatoData;
    }

    public void setFormatoData(String formatoData) {
        this.formatoData = formatoData;
    }

    public String getFormatoDataHora() {
        // The fallback "dd/MM/yyyy HH:mm" has no seconds, unlike the field's initial value
        // "dd/MM/yyyy HH:mm:ss".
        if(formatoDataHora==null && getRequest()!=null){   
           Sessao sessao = (Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");
           if(sessao!=null){
                formatoDataHora =sessao.getFormatoDataHora();           
           }else{               
               formatoDataHora= "dd/MM/yyyy HH:mm";
           }
          
        }
        return formatoDataHora;
    }

    public void setFormatoDataHora(String formatoDataHora) {
        this.formatoDataHora = formatoDataHora;
    }

    public String getFormatoHora() {
        // The fallback "HH:mm" has no seconds, unlike the initial value "HH:mm:ss".
        if(formatoHora==null && getRequest()!=null){   
           Sessao sessao = (Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");
           if(sessao!=null){
                formatoHora =sessao.getFormatoHora();           
           }else{               
               formatoHora= "HH:mm";
           }
          
        }
        return formatoHora;
    }

    public void setFormatoHora(String formatoHora) {
        this.formatoHora = formatoHora;
    }

    /**
     * Follows the same read-every-call pattern as getEarNome, using the key "ejb3.server.version".
     * A failure keeps the previous value, or "" when that value was null.
     */
    public String getServerVersion() {
         ResourceBundle resource = null;
		 try{
			 resource = ResourceBundle.getBundle("net.torrerex.sistema.config");
			 serverVersion = resource.getString("ejb3.server.version");
                         serverVersion = Param.getVazio(serverVersion);			
		 } catch (Exception e) {
			
		}
		if(serverVersion==null)serverVersion="";
		return serverVersion;
    }

    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
    }
    

	

}
