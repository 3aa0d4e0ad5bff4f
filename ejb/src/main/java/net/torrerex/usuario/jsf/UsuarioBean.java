/*
 * A JSF backing bean manages system-user records: it loads a paged, searchable list, fills a
 * selection combo, and creates, edits, moves to and from the trash, or permanently removes users.
 * Every data call goes through a facade that is looked up by JNDI in getConexao, as either the
 * local or the remote interface depending on the connection type from the HTTP session. Write
 * operations check permission, validate and check for duplicates, then call the facade and write a
 * log entry inside one user transaction before committing. Afterwards they reset the form DTO and
 * reload the list. Row selection is kept in a map from user id to a checked flag, which the bulk
 * actions read.
 */
package net.torrerex.usuario.jsf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;
import javax.transaction.Status;

import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.JSF;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.usuario.dto.UsuarioSistemaDTOP;
import net.torrerex.usuario.ejb3.beans.local.UsuarioSistemaFacadeLocal;
import net.torrerex.usuario.ejb3.beans.remote.UsuarioSistemaFacadeRemote;
import net.torrerex.usuario.entity.UsuarioSistema;
import net.torrerex.usuario.jsf.contato.EmailBean;
import net.torrerex.usuario.jsf.contato.EnderecoBean;
import net.torrerex.usuario.jsf.contato.SiteBean;
import net.torrerex.usuario.jsf.contato.TelefoneBean;
import net.torrerex.util.Param;
import net.torrerex.util.doc.br.CNPJ;
import net.torrerex.util.doc.br.CPF;

import org.ajax4jsf.model.KeepAlive;

/**
 * Bean for the user screens. The Ajax4jsf KeepAlive annotation keeps this instance alive across
 * requests of the same view, so the list, the checkbox marks and the paging state persist between
 * postbacks.
 */
@KeepAlive
public class UsuarioBean extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable
{

    /**
     * Form record that the add and edit forms work on. It also supplies the id and name for the
     * single-row trash, restore and delete actions and the detail view.
     */
    private UsuarioSistema dto;
    /**
     * Search filter. pesquisar copies the paging window into it, and it carries the trash flag
     * passed to initAutorizacaoLayout.
     */
    private UsuarioSistemaDTOP dtop;
    /**
     * Current page of search results. The checkbox helpers index into it, and setDto(Long) scans
     * it.
     */
    private List<UsuarioSistema> list;
    /**
     * At most one of the two facades is set by getConexao, matching the connection type, and every
     * facade call checks that type before picking one.
     */
    private UsuarioSistemaFacadeRemote remoteBeans; //ejb
    private UsuarioSistemaFacadeLocal localBeans; //ejb 

    /**
     * When true, a record whose full name is already in use is saved anyway. salvar and editar
     * reset it to false after a successful commit.
     */
    private boolean forcarDuplicaoNome;
    /**
     * Set when the last save or edit found a duplicate name, so the view can offer to force it. It
     * is reset after a successful commit.
     */
    private boolean exitDuplicaoNome;

    private Autorizacao autorizacao;
    private long modulo; // iniciar com SET
    private Menssages mensagem = new Menssages();
    private Paginacao paginacao;
    private boolean pesquisarInstancia;
    private boolean ctrSelectAllCheckBox;
    /**
     * Maps a user id to its checked state. Unchecking stores false rather than removing the key,
     * so readers must filter on the value.
     */
    private Map<Long, Boolean> itemCheckBox = new HashMap<Long, Boolean>(); //item do CheckBox
    private int countItemCheckBoxSelected;
    private HttpServletRequest request;
    private Long entity;

    private Long id;
    private List ids;
    private int qlist;
    private int qlistAux;
    private Converter formatDoc;

    // Construtor========================================================================================================
    public UsuarioBean() throws Exception
    {
	setRequest(HttpRequest.getRequest());
	setEntity(JSFEntity.getSessionId(getRequest()));
	initDto();
	initDtop();
	getConexao();
	initDados();

	setAutorizacao(new PrivilegioBean().getUsuario());
	getMensagem().setBundleName("net.torrerex.usuario.jsf.resources.Bundle");
	setModulo(ApplicationBean.modulo);
    }

    /**
     * Lighter constructor: level 1 does the same setup as the no-argument constructor but loads no
     * list. Any other level leaves request, DTOs and connection unset, so getConexao and the DTO
     * init methods must be called before use.
     */
    public UsuarioBean(int nivel) throws Exception
    {
	if (nivel == 1)
	{

	    setRequest(HttpRequest.getRequest());
	    setEntity(JSFEntity.getSessionId(getRequest()));
	    initDto();
	    initDtop();
	    getConexao();

	    setAutorizacao(new PrivilegioBean().getUsuario());
	    getMensagem().setBundleName("net.torrerex.usuario.jsf.resources.Bundle");
	    setModulo(ApplicationBean.modulo);
	}
    }

    //open conexão=================================================================================================
    public void getConexao() throws Exception
    {
	Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
	setFabricaConexao(new FabricaConexao());

	if (sessao != null && sessao.getConexaoPadrao() != null)
	{

	    if (sessao.getConexaoPadrao().getConexao() != 0)
	    {
		getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
	    }

	    if (sessao.getConexaoPadrao().getConf() != null)
	    {
		getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
	    }

	}

	getFabricaConexao().getConexao(); //inicia conexão

	// tipo 10: acesso local, tipo 11: acesso remoto
	if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL)
	{
	    localBeans = (UsuarioSistemaFacadeLocal) getFabricaConexao().lookupJndi(
		    getServerVersion(), getEarNome(), "torrerex-usuario-ejb/",
		    "UsuarioSistemaFacade",
		    "net.torrerex.usuario.ejb3.beans.local.UsuarioSistemaFacadeLocal");

	}
	else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE)
	{
	    remoteBeans = (UsuarioSistemaFacadeRemote) getFabricaConexao().lookupJndi(
		    getServerVersion(), getEarNome(), "torrerex-usuario-ejb/",
		    "UsuarioSistemaFacade",
		    "net.torrerex.usuario.ejb3.beans.remote.UsuarioSistemaFacadeRemote");
	}

    }

    //close conexão=================================================================================================
    public void fecharConexao()
    {
	// Dropping the factory makes the next action reconnect, because each data method calls
	// getConexao when getFabricaConexao() is null.
	setFabricaConexao(null);
	localBeans = null;
	remoteBeans = null;
    }

    //initList===================================================================================================
    public void initList() throws Exception
    {
	// Loading the list means running a full search with the current filter and paging.
	pesquisar();
    }

    //initCombo===================================================================================================
    @Override
    public void initItem() throws Exception
    {

	// Runs a search only when no list is loaded yet. After initDados has searched, this reuses
	// that page.
	if (getList() == null)
	{
	    initList();
	}

	// Each result row becomes one option with the user id as its value and the name as its label,
	// in list order; for example, a page of 3 users gives a 3-option combo.
	SelectItem[] item = new SelectItem[getList().size()];

	for (int i = 0; i < getList().size(); i++)
	{
	    UsuarioSistema v = getList().get(i);
	    item[i] = new SelectItem((v.getId()), v.getNome());
	}

	setItem(item);
    }

    //initDto===================================================================================================
    public void initDto()
    {
	// The new record is tied to the session entity id so that duplicate checks and inserts are
	// scoped to it.
	setDto(new UsuarioSistema());
	getDto().setEntity(JSFEntity.getSessionId(getRequest()));

    }

    //initDtop===================================================================================================
    public void initDtop()
    {
	setDtop(new UsuarioSistemaDTOP());
	getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
    }

    //selectAllCameBox===================================================================================================
    public void selectAllCheckBox()
    {

	// getXY computes the inclusive index range of the visible page within the list. For example,
	// X=0 and Y=9 marks the first ten rows. The select-all flag is set inside the loop, so an
	// empty range leaves it unchanged.
	getPaginacao().getXY(list.size());
	for (int i = getPaginacao().getX(); i <= getPaginacao().getY(); i++)
	{
	    UsuarioSistema s = list.get(i);
	    getItemCheckBox().put(s.getId(), true);
	    setCtrSelectAllCheckBox(true);
	}
    }

    //unselectedAllCameBox===================================================================================================
    public void unselectAllCheckBox()
    {
	// Marks every row of the list false, not only the visible page. The select-all flag is cleared
	// even when there is no list.
	if (list != null)
	{
	    for (int i = 0; i < list.size(); i++)
	    {
		UsuarioSistema s = list.get(i);
		getItemCheckBox().put(s.getId(), false);
	    }
	}

	setCtrSelectAllCheckBox(false);
    }

    //getDTO by CameBox===================================================================================================
    public void setDtoByItemCheckBoxSelected()
    {
	// Takes the first checked id, which follows HashMap iteration order rather than screen order,
	// so with several rows checked the chosen one is not predictable.
	List list = getIdItemCheckBoxSelected();

	if (list != null && !list.isEmpty())
	{
	    setDto(new Long(list.get(0).toString()));
	}
    }

    /**
     * Linear scan of the current page. If no row has the id, dto keeps its previous value.
     */
    public void setDto(Long id)
    {
	for (int i = 0; i < list.size(); i++)
	{
	    UsuarioSistema v = list.get(i);
	    if (v.getId().longValue() == id.longValue())
	    {
		setDto(v);
		break;
	    }
	}
    }

    @Override
    public void limparItemIdCheckBox()
    {

	// Replaces the map instead of clearing it, so every mark, including the stored false values,
	// is gone and the selected count drops to 0.
	itemCheckBox = new HashMap<Long, Boolean>();
    }

    @Override
    public List getIdItemCheckBoxSelected()
    {
	// Collects the ids whose flag is true. Ids that were unchecked remain in the map with false
	// and are skipped.
	List l = new ArrayList();
	Iterator it = itemCheckBox.entrySet().iterator();

	while (it.hasNext())
	{
	    Map.Entry pairs = (Map.Entry) it.next();

	    if ((Boolean) pairs.getValue() == true)
	    {
		l.add(pairs.getKey());
	    }

	}

	return l;
    }

    //setIds by Items CheckBox================================================================================
    public void setIdsByItemCheckBoxSelected()
    {
	// Same filtering as getIdItemCheckBoxSelected, but the result is stored in ids rather than
	// returned.
	List l = new ArrayList();
	Iterator it = getItemCheckBox().entrySet().iterator();

	while (it.hasNext())
	{
	    Map.Entry pairs = (Map.Entry) it.next();

	    if ((Boolean) pairs.getValue() == true)
	    {
		l.add(pairs.getKey());
	    }
	}

	setIds(l);

    }

    //checkDuplicação===================================================================================================
    public boolean checkDuplicacaoCadastroNome() throws Exception
    {
	// The duplicate checks below share one pattern: ensure a connection, then ask whichever facade
	// matches the type. If the type is neither local nor remote, no query runs and the result is
	// false. The create variants match on entity, name and surname.
	if (getFabricaConexao() == null)
	{
	    getConexao();
	}
	boolean existe = false;

	if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL)
	{
	    existe = localBeans.existCreateNome(getDto().getEntity(), getDto().getNome(), getDto().getSobreNome());
	}
	else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE)
	{
	    existe = remoteBeans.existCreateNome(getDto().getEntity(), getDto().getNome(), getDto().getSobreNome());
	}

	return existe;

    }

    /**
     * Unlike the create check, the edit check also passes the record's own id to the facade along
     * with the entity and full name.
     */
    public boolean checkDuplicacaoEditNome() throws Exception
    {

	if (getFabricaConexao() == null)
	{
	    getConexao();
	}
	boolean existe = false;

	if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL)
	{
	    existe = localBeans.existEditNome(getDto().getEntity(), getDto().getId(), getDto().getNome(), getDto().getSobreNome());
	}
	else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE)
	{
	    existe = remoteBeans.existEditNome(getDto().getEntity(), getDto().getId(), getDto().getNome(), getDto().getSobreNome());
	}

	return existe;
    }

    /**
     * Document duplicates are keyed by the document type id and the document number within the
     * entity.
     */
    public boolean checkDuplicacaoCadastroDoc() throws Exception
    {
	if (getFabricaConexao() == null)
	{
	    getConexao();
	}
	boolean existe = false;

	if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL)
	{
	    existe = localBeans.existCreateDoc(getDto().getEntity(), getDto().getIdDocumento(), getDto().getNumeroDocumento());
	}
	else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE)
	{
	    existe = remoteBeans.existCreateDoc(getDto().getEntity(), getDto().getIdDocumento(), getDto().getNumeroDocumento());
	}

	return existe;
    }

    public boolean checkDuplicacaoEditDoc() throws Exception
    {
	if (getFabricaConexao() == null)
	{
	    getConexao();
	}
	boolean existe = false;

	if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL)
	{
	    existe = localBeans.existEditDoc(getDto().getEntity(), getDto().getId(), getDto().getIdDocumento(), getDto().getNumeroDocumento());
	}
	else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE)
	{
	    existe = remoteBeans.existEditDoc(getDto().getEntity(), getDto().getId(), getDto().getIdDocumento(), getDto().getNumeroDocumento());
	}

	return existe;

    }

    /**
     * Callers only run the email checks when an email is present.
     */
    public boolean checkDuplicacaoCadastroEmail() throws Exception
    {
	if (getFabricaConexao() == null)
	{
	    getConexao();
	}
	boolean existe = false;

	if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL)
	{
	    existe = localBeans.existCreateEmail(getDto().getEntity(), getDto().getEmail());
	}
	else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE)
	{
	    existe = remoteBeans.existCreateEmail(getDto().getEntity(), getDto().getEmail());
	}

	return existe;
    }

    public boolean checkDuplicacaoEditEmail() throws Exception
    {
	if (getFabricaConexao() == null)
	{
	    getConexao();
	}
	boolean existe = false;

	if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL)
	{
	    existe = localBeans.existEditEmail(getDto().getEntity(), getDto().getId(), getDto().getEmail());
	}
	else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE)
	{
	    existe = remoteBeans.existEditEmail(getDto().getEntity(), getDto().getId(), getDto().getEmail());
	}

	return existe;
    }
    //Critica seivce===================================================================================================

    public boolean validarNumDoc() throws Exception
    {
	// Selects the document type of the form record in the session DocumentoBean and reads its
	// validation rule. Only the rules "br.cpf" and "br.cnpj" are checked. An empty or other rule
	// returns true and leaves the number untouched.
	if (getFabricaConexao() == null)
	{
	    getConexao();
	}

	DocumentoBean documento = GestorSessao.getDocumento();
	documento.setDto(getDto().getIdDocumento());

	if (Param.temValor(documento.getDto().getRegraValidar()))
	{

	    if (documento.getDto().getRegraValidar().equals("br.cpf"))
	    {
		// On a valid number every non-digit is stripped before saving, so for example
		// "123.456.789-09" is stored as "12345678909". An invalid one adds an error message and
		// returns false.
		boolean r = CPF.Validar(getDto().getNumeroDocumento());

		if (r == false)
		{
		    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "msgCpfInvalido");
		}
		else
		{
		    getDto().setNumeroDocumento(getDto().getNumeroDocumento().replaceAll("\\D", ""));
		}
		return r;

	    }
	    else if (documento.getDto().getRegraValidar().equals("br.cnpj"))
	    {
		boolean r = CNPJ.Validar(getDto().getNumeroDocumento());

		if (r == false)
		{
		    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "msgCnpjInvalido");
		}
		else
		{
		    getDto().setNumeroDocumento(getDto().getNumeroDocumento().replaceAll("\\D", ""));
		}
		return r;
	    }

	}

	return true;
    }

    //critica===================================================================================================
    public boolean criticaAdd()
    {
	// The return value is inverted relative to the name: true means an error was found, here a
	// missing name, and the caller must abort.
	boolean r = false;

	if (!Param.temValor(getDto().getNome()))
	{
	    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:nome", "campoObrig");
	    r = true;
	}

	return r;
    }

    /**
     * Same rule as criticaAdd, but the message is attached to the edit form's name field.
     */
    public boolean criticaEdit()
    {
	boolean r = false;

	if (!Param.temValor(getDto().getNome()))
	{
	    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit:nome", "campoObrig");
	    r = true;
	}
	return r;
    }

    //Salva===================================================================================================
    public String salvar() throws Exception
    {

	// Validation order: permission and required name come before the transaction; inside it come
	// the document type, email format, document number, then the duplicate checks for document,
	// name and email, and finally the insert. Each failure adds a message and returns null, which
	// in JSF redisplays the same view.
	if (getFabricaConexao() == null)
	{
	    getConexao();
	}
	setRequest(HttpRequest.getRequest());
	DocumentoBean documento = GestorSessao.getDocumento();
	try
	{

	    if (!getAutorizacao().getPermissao().isCadastrar())
	    {
		getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "operacaoNegado");
		return null;
	    }

	    if (criticaAdd())
	    {
		return null;
	    }

	    // The registration timestamp is set only on creation, so editar leaves the stored date as
	    // it was.
	    getDto().setDataRegistro(new Date());
	    getUserTransaction().begin();

	    // When the document setup allows automatic inscription, a missing document type falls back
	    // to the default automatic sequence. Otherwise the user must choose one.
	    if (documento.isExitIscricaoAuto())
	    {
		if (getDto().getIdDocumento() == null)
		{
		    getDto().setIdDocumento(documento.getIdInscricaoSequenciaAutomaticaPadrao());
		}

	    }
	    else if (getDto().getIdDocumento() == null)
	    {
		getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "msgEspecifiqueDocInscricao");
		return null;
	    }

	    if (Param.temValor(getDto().getEmail()) && Param.isEmail(getDto().getEmail()) == false)
	    {
		getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:email", "emailInvalid");
		return null;
	    }

	    // A document type id of 0 skips number validation entirely. A null id is no longer
	    // possible here, because the previous step either filled it or returned.
	    if (getDto().getIdDocumento() != 0)
	    {
		if (validarNumDoc() == false)
		{
		    return null;
		}
	    }

	    if (checkDuplicacaoCadastroDoc())
	    {
		getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "duplicacaoDoc");
		return null;
	    }

	    // A duplicate name is a soft error: it flags exitDuplicaoNome and blocks, but the view can
	    // set forcarDuplicaoNome so that the next submit passes this check and saves.
	    if (checkDuplicacaoCadastroNome()) //verifica o nome duplicado
	    {
		setExitDuplicaoNome(true);

		if (forcarDuplicaoNome == false)
		{
		    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "duplicacaoNomeCompleto");
		    return null;
		}

	    }

	    if (Param.temValor(getDto().getEmail()) && checkDuplicacaoCadastroEmail())
	    {
		getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd:email", "duplicacaoEmail");
		return null;
	    }

	    if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL)
	    {
		localBeans.create(getDto());

	    }
	    else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE)
	    {
		remoteBeans.create(getDto());
	    }

	    // Log code 10 marks a creation, with the full name as the description. Param.getVazio is
	    // applied to the surname before it is appended. The log is written before the commit, so
	    // an exception from it reaches the catch and rolls back the insert.
	    salvarLog(getAutorizacao().getOperacao().getCadastrar(), 10, getDto().getId(), getDto().getNome() + Param.getVazio(getDto().getSobreNome()));
	    getUserTransaction().commit();
	  
	    // After the commit the form is reset, the list and combo are reloaded, and the
	    // duplicate-name flags return to their initial state for the next entry.
	    initDto();
	    initDados();
	    setExitDuplicaoNome(false);
	    setForcarDuplicaoNome(false); //volta ao estado inicial
	}
	catch (Exception e)
	{
	    getUserTransaction().rollback();
	    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formAdd", "erroSistema");
	    salvarErro(getAutorizacao().getOperacao().getCadastrar(), 10, e);
	}
	finally
	{
	    // Validation failures after begin() return without committing or rolling back, so this
	    // finally block rolls back any transaction that is still active.
	    if (getUserTransaction().getStatus() == Status.STATUS_ACTIVE)
	    {
		getUserTransaction().rollback();
	    }
	}

	return null;

    }

    //Editar===================================================================================================
    public String editar() throws Exception
    {

	// Mirrors salvar with the edit duplicate checks, log code 20 and the edit form ids. It also
	// calls controleEdit with the record id before logging.
	if (getFabricaConexao() == null)
	{
	    getConexao();
	}

	setRequest(HttpRequest.getRequest());
	DocumentoBean documento = GestorSessao.getDocumento();

	try
	{
	    if (!getAutorizacao().getPermissao().isEditar())
	    {
		getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit", "operacaoNegado");
		return null;
	    }

	    if (criticaEdit())
	    {
		return null;
	    }

	    getUserTransaction().begin();

	    // The same document-type fallback as in salvar applies, so an edited record without a type
	    // receives the automatic default when one is configured.
	    if (documento.isExitIscricaoAuto())
	    {
		if (getDto().getIdDocumento() == null)
		{
		    getDto().setIdDocumento(documento.getIdInscricaoSequenciaAutomaticaPadrao());
		}

	    }
	    else if (getDto().getIdDocumento() == null)
	    {
		getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit", "msgEspecifiqueDocInscricao");
		return null;
	    }

	    if (Param.temValor(getDto().getEmail()) && (Param.isEmail(getDto().getEmail()) == false))
	    {
		getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit:email", "emailInvalid");
		return null;
	    }

	    if (getDto().getIdDocumento() != 0)
	    {
		if (validarNumDoc() == false)
		{
		    return null;
		}
	    }

	    if (checkDuplicacaoEditDoc()) // verifica Documento duplicado
	    {
		getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit", "duplicacaoDoc");
		return null;
	    }

	    if (checkDuplicacaoEditNome()) //verifica nome duplicado
	    {
		setExitDuplicaoNome(true);

		if (forcarDuplicaoNome == false)
		{
		    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit", "duplicacaoNomeCompleto");
		    return null;
		}
	    }

	    if (Param.temValor(getDto().getEmail()) && checkDuplicacaoEditEmail())
	    {
		getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit:email", "duplicacaoEmail");
		return null;
	    }

	    if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL)
	    {
		localBeans.edit(getDto());

	    }
	    else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE)
	    {
		remoteBeans.edit(getDto());
	    }

	    controleEdit(getDto().getId());
	    salvarLog(getAutorizacao().getOperacao().getEditar(), 20, getDto().getId(), getDto().getNome() + Param.getVazio(getDto().getSobreNome()));
	    getUserTransaction().commit();
	    
	    
	    initDto();
	    initDados();
	    setExitDuplicaoNome(false);
	    setForcarDuplicaoNome(false); //volta ao estado inicial
	    // The selection is cleared after an edit because the list was just reloaded.
	    limparItemIdCheckBox();
	}
	catch (Exception e)
	{
	    getUserTransaction().rollback();
	    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formEdit", "erroSistema");
	    salvarErro(getAutorizacao().getOperacao().getEditar(), 20, e);
	}
	finally
	{
	    if (getUserTransaction().getStatus() == Status.STATUS_ACTIVE)
	    {
		getUserTransaction().rollback();
	    }
	}

	return null;

    }

    //apagar===================================================================================================
    public String apagar() throws Exception
    {

	// Soft delete: the record is flagged as trashed rather than removed. The permission check runs
	// before the transaction begins, so a denied request never opens one.
	if (getFabricaConexao() == null)
	{
	    getConexao();
	}

	setRequest(HttpRequest.getRequest());

	try
	{
	    if (!getAutorizacao().getPermissao().isApagar()) //permissão
	    {
		getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmLixoOne", "operacaoNegado");
		return null;
	    }

	    getUserTransaction().begin();
	    setRequest(HttpRequest.getRequest());
	    if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL)
	    {
		localBeans.editLixo(getDto().getId(), true); // true  ir pra lixeira

	    }
	    else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE)
	    {
		remoteBeans.editLixo(getDto().getId(), true);
	    }

	    // Log code 32, then controleEdit with code 21 for this id. Both run before the commit, so
	    // a failure in either rolls back the trash move.
	    salvarLog(getAutorizacao().getOperacao().getApagar(), 32, getDto().getId(), getDto().getNome() + Param.getVazio(getDto().getSobreNome()));
	    controleEdit(getDto().getId(), 21);
	    getUserTransaction().commit();
	    
	    

	    initDto();
	    initDados();
	    limparItemIdCheckBox();

	}
	catch (Exception e)
	{
	    getUserTransaction().rollback();
	    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmLixoOne", "erroSistema");
	    salvarErro(getAutorizacao().getOperacao().getApagar(), 32, e);
	}
	return null;

    }

    //apagarVarios===================================================================================================
    public String apagarVarios() throws Exception
    {

	if (getFabricaConexao() == null)
	{
	    getConexao();
	}

	setRequest(HttpRequest.getRequest());
	List listIds = getIdItemCheckBoxSelected();

	try
	{

	    if (!getAutorizacao().getPermissao().isApagar()) //permissão
	    {
		getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmLixoMany", "operacaoNegado");
		return null;
	    }

	    getUserTransaction().begin();

	    if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL)
	    {
		localBeans.editLixo(listIds, true); // true  ir pra lixeira

	    }
	    else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE)
	    {
		remoteBeans.editLixo(listIds, true);
	    }
          
	    salvarLog(getAutorizacao().getOperacao().getApagar(), 33, listIds); 
	    getUserTransaction().commit();
	    initDto();
	    initDados();
	    limparItemIdCheckBox();

	}
	catch (Exception e)
	{
	    getUserTransaction().rollback();
	    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmLixoMany", "erroSistema");
	    salvarErro(getAutorizacao().getOperacao().getApagar(), 33, e);
	}
	return null;

    }

    //restaurarLixo===================================================================================================
    public String restaurarLixo() throws Exception
    {

	if (getFabricaConexao() == null)
	{
	    getConexao();
	}

	setRequest(HttpRequest.getRequest());

	try
	{

	    if (!getAutorizacao().getPermissao().isEditar()) //permissão
	    {
		getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmRLixoOne", "operacaoNegado");
		return null;
	    }

	    getUserTransaction().begin();
	    setRequest(HttpRequest.getRequest());
	    if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL)
	    {
		localBeans.editLixo(getDto().getId(), false); // false  sai da lixeira

	    }
	    else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE)
	    {
		remoteBeans.editLixo(getDto().getId(), false);
	    }
	    salvarLog(getAutorizacao().getOperacao().getApagar(), 34, getDto().getId(), getDto().getNome());
	    getUserTransaction().commit();
	    initDto();
	    initDados();
	    limparItemIdCheckBox();

	}
	catch (Exception e)
	{
	    getUserTransaction().rollback();
	    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmRLixoOne", "erroSistemaApagar");
	    salvarErro(getAutorizacao().getOperacao().getApagar(), 34, e);
	}
	return null;

    }

    //restaurarLixoVarios===================================================================================================
    public String restaurarLixoVarios() throws Exception
    {

	if (getFabricaConexao() == null)
	{
	    getConexao();
	}

	setRequest(HttpRequest.getRequest());
	List listIds = getIdItemCheckBoxSelected();

	try
	{

	    if (!getAutorizacao().getPermissao().isEditar()) //permissão
	    {
		getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmRLixoMany", "operacaoNegado");
		return null;
	    }

	    getUserTransaction().begin();

	    if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL)
	    {
		localBeans.editLixo(listIds, false); // false  sai da lixeira

	    }
	    else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE)
	    {
		remoteBeans.editLixo(listIds, false);
	    }

	    salvarLog(getAutorizacao().getOperacao().getApagar(), 35, listIds);
	    getUserTransaction().commit();
	    initDto();
	    initDados();
	    limparItemIdCheckBox();

	}
	catch (Exception e)
	{
	    getUserTransaction().rollback();
	    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmRLixoMany", "erroSistemaApagar");
	    salvarErro(getAutorizacao().getOperacao().getApagar(), 35, e);
	}
	return null;

    }

    //excluirOne===================================================================================================
    public String excluir() throws Exception
    {

	if (getFabricaConexao() == null)
	{
	    getConexao();
	}

	setRequest(HttpRequest.getRequest());

	// Tracks whether begin() was reached, so the catch rolls back only a transaction that actually
	// exists, for example when existAlgumaSincronia throws before begin.
	boolean transacaoIniciada = false;
	try
	{

	    if (!getAutorizacao().getPermissao().isApagar()) //permissão
	    {
		getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "operacaoNegado");
		return null;
	    }

	    if (this.existAlgumaSincronia(getDto().getId()))
	    {
		getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "msgEcluirSincroniaDependencia");
		return null;
	    }

	    getUserTransaction().begin();
	    transacaoIniciada = true;
	    setRequest(HttpRequest.getRequest());
	    if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL)
	    {
		localBeans.remove(getDto().getId());

	    }
	    else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE)
	    {
		remoteBeans.remove(getDto().getId());
	    }

	    // Log code 30 marks a permanent delete of one record, described by name only.
	    salvarLog(getAutorizacao().getOperacao().getApagar(), 30, getDto().getId(), getDto().getNome());

	    getUserTransaction().commit();
	    initDto();
	    initDados();
	    limparItemIdCheckBox();

	}
	catch (Exception e)
	{
	    if (transacaoIniciada)
	    {
		getUserTransaction().rollback();
	    }
	    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelOne", "erroSistemaApagar");
	    salvarErro(getAutorizacao().getOperacao().getApagar(), 30, e);
	}
	return null;

    }

    /**
     * Bulk permanent removal of the checked ids. A dependency on any of them blocks the whole
     * batch before the transaction starts. Log code 31 is used.
     */
    public String excluirVarios() throws Exception
    {

	if (getFabricaConexao() == null)
	{
	    getConexao();
	}

	setRequest(HttpRequest.getRequest());

	List idsSeleced = getIdItemCheckBoxSelected();

	boolean transacaoIniciada = false;
	try
	{

	    if (!getAutorizacao().getPermissao().isApagar()) //permissão
	    {
		getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "operacaoNegado");
		return null;
	    }

	    if (this.existAlgumaSincronia(idsSeleced))
	    {
		getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "msgEcluirSincroniaDependencia");
		return null;
	    }

	    getUserTransaction().begin();
	    transacaoIniciada = true;

	    if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL)
	    {
		localBeans.remove(idsSeleced);

	    }
	    else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE)
	    {
		remoteBeans.remove(idsSeleced);
	    }
	    // As in apagarVarios, the removed ids are passed to the log.
	    salvarLog(getAutorizacao().getOperacao().getApagar(), 31, idsSeleced);
	      
	    getUserTransaction().commit();
	    initDto();
	    initDados();
	    limparItemIdCheckBox();

	}
	catch (Exception e)
	{
	    if (transacaoIniciada)
	    {
		getUserTransaction().rollback();
	    }
	    getMensagem().add(FacesMessage.SEVERITY_ERROR, "formConfirmDelMany", "erroSistemaApagar");
	    salvarErro(getAutorizacao().getOperacao().getApagar(), 31, e);
	}
	return null;

    }

    //findAll===================================================================================================
    public List<UsuarioSistema> findAll() throws Exception
    {

	// Returns every user without paging, or null when the connection type is neither local nor
	// remote.
	if (getFabricaConexao() == null)
	{
	    getConexao();
	}

	List<UsuarioSistema> r = null;

	if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL)
	{
	    r = localBeans.findAll();
	}
	else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE)
	{
	    r = remoteBeans.findAll();
	}

	return r;
    }

    //search===================================================================================================
    public List<UsuarioSistema> search(UsuarioSistemaDTOP pesq) throws Exception
    {
	// Returns one page matching the filter, using the paging window stored in it. qlist records
	// the size of that page, not the total count.
	if (getFabricaConexao() == null)
	{
	    getConexao();
	}
	List<UsuarioSistema> r = null;

	if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL)
	{
	    r = localBeans.search(pesq); //consulta

	}
	else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE)
	{
	    r = remoteBeans.search(pesq);
	}

	setQlist(r.size());
	return r;
    }

    /**
     * Total number of matches for the filter, ignoring paging. pesquisar feeds it to the
     * paginator.
     */
    public Long searchCount(UsuarioSistemaDTOP pesq) throws Exception
    {

	if (getFabricaConexao() == null)
	{
	    getConexao();
	}

	Long r = null;

	if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL)
	{
	    r = localBeans.searchCount(pesq);

	}
	else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE)
	{
	    r = remoteBeans.searchCount(pesq);

	}
	return r;
    }

    //initDados===================================================================================================
    public void initDados() throws Exception
    {

	// initList always searches and replaces the list, so initItem then builds the combo from that
	// fresh page.
	initList(); //inicia a construção da lista de combo com ListaS
	initItem(); //conmbo

    }

    //exibir detalhe===================================================================================================
    public String exibirDetalhe() throws Exception
    {
	// Prepares the four contact sub-beans (address, phone, email, site) for the selected user.
	// Each one gets a fresh DTO whose reference id is this user's id, loads its list and is stored
	// in the session under its own name. The returned outcome drives the navigation to the detail
	// page.
	if (getFabricaConexao() == null)
	{
	    getConexao();
	}

	EnderecoBean endereco = GestorSessao.getEndereco();
	endereco.initDto();
	endereco.getDto().setIdReferencia(this.getDto().getId());
	endereco.initList();
	HttpRequest.setSession("endereco", endereco);

	TelefoneBean telefone = GestorSessao.getTelefone();
	telefone.initDto();
	telefone.getDto().setIdReferencia(this.getDto().getId());
	telefone.initList();
	HttpRequest.setSession("telefone", telefone); //o Mesmo que acima so muda o nome em série

	EmailBean email = GestorSessao.getEmail();
	email.initDto();
	email.getDto().setIdReferencia(this.getDto().getId());
	email.initList();
	HttpRequest.setSession("email", email); //o Mesmo que acima so muda o nome em série

	SiteBean site = GestorSessao.getSite();
	site.initDto();
	site.getDto().setIdReferencia(this.getDto().getId());
	site.initList();
	HttpRequest.setSession("site", site); //o Mesmo que acima so muda o nome em série

	return "EXIBIR_DETALHE";

    }

    //pesquisar===================================================================================================
    public String pesquisar() throws Exception
    {
	// Marks are cleared against the old list before it is replaced, so no stale true flags survive
	// for ids on the new page.
	unselectAllCheckBox();//limpa itens CheckBox
	if (getFabricaConexao() == null)
	{
	    getConexao();
	}

	// The paginator computes the database row window first, and the filter carries it into the
	// query. The total count is fed in before fetching, so the paginator knows the number of pages
	// when the page arrives.
	getPaginacao().updateXyDbByIndex();
	getDtop().setPaginarX(getPaginacao().getXyDb().getX());
	getDtop().setPaginarY(getPaginacao().getXyDb().getY());
	getPaginacao().initDb(searchCount(getDtop()));

	setList(search(getDtop()));
	setRequest(HttpRequest.getRequest());
	initAutorizacaoLayout(getDtop().isLixo());
	return null;
    }

    //sair====================================================================================================
    public void link() throws Exception
    {
	// Clears the bean state held by GestorSessao before forwarding to the module index page.
	GestorSessao.remover();
	JSF.forward("/usuario/index.jsf");
    }

    // gets sets padrão=========================================================================================
    public Converter getFormatDoc()
    {
	// A new output-only converter is built on every call. It formats the document number as a CPF
	// if that check passes, else as a CNPJ if that passes, else returns it raw. Because
	// getAsObject always returns null, it cannot convert submitted values.
	return new Converter()
	{
	    public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o)
	    {
		UsuarioSistema v = (UsuarioSistema) o;
		if (v == null)
		{
		    return null;
		}
		else
		{

		    if (CPF.Validar(v.getNumeroDocumento()))
		    {
			return CPF.Formatar(v.getNumeroDocumento());
		    }
		    else if (CNPJ.Validar(v.getNumeroDocumento()))
		    {
			return CNPJ.Formatar(v.getNumeroDocumento());
		    }
		    else
		    {
			return v.getNumeroDocumento();
		    }
		}
	    }

	    public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String param)
	    {
		return null;
	    }
	};
    }

    public List<UsuarioSistema> getList()
    {
	return list;
    }

    public void setList(List<UsuarioSistema> list)
    {
	this.list = list;
    }

    public UsuarioSistema getDto()
    {
	return dto;
    }

    public void setDto(UsuarioSistema dto)
    {
	this.dto = dto;
    }

    public boolean isForcarDuplicaoNome()
    {
	return forcarDuplicaoNome;
    }

    public void setForcarDuplicaoNome(boolean forcarDuplicaoNome)
    {
	this.forcarDuplicaoNome = forcarDuplicaoNome;
    }

    public boolean isExitDuplicaoNome()
    {
	return exitDuplicaoNome;
    }

    public void setExitDuplicaoNome(boolean exitDuplicaoNome)
    {
	this.exitDuplicaoNome = exitDuplicaoNome;
    }

    public UsuarioSistemaDTOP getDtop()
    {
	return dtop;
    }

    public void setDtop(UsuarioSistemaDTOP dtop)
    {
	this.dtop = dtop;
    }

    @Override
    public Autorizacao getAutorizacao()
    {
	return autorizacao;
    }

    @Override
    public void setAutorizacao(Autorizacao autorizacao)
    {
	this.autorizacao = autorizacao;
    }

    public long getModulo()
    {
	return modulo;
    }

    @Override
    public void setModulo(long modulo)
    {
	this.modulo = modulo;
    }

    @Override
    public Menssages getMensagem()
    {
	return mensagem;
    }

    public void setMensagem(Menssages mensagem)
    {
	this.mensagem = mensagem;
    }

    @Override
    public Paginacao getPaginacao()
    {

	// Built lazily from the session's memory-row, database-row and max-page settings, or with
	// defaults when the session holds none. While the request is null, no paginator is created and
	// null is returned. Any exception during construction falls back to the defaults.
	try
	{
	    if (paginacao == null && getRequest() != null)
	    {
		Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
		if (sessao != null)
		{
		    paginacao = new Paginacao(sessao.getPaginarMemoriaRows(), sessao.getPaginarBDRows(),
			    sessao.getPaginarMemoriaMaxPages());
		}
		else
		{
		    paginacao = new Paginacao();
		}

	    }
	}
	catch (Exception e)
	{
	    paginacao = new Paginacao();
	}

	return paginacao;
    }

    public void setPaginacao(Paginacao paginacao)
    {
	this.paginacao = paginacao;
    }

    public boolean isPesquisarInstancia()
    {
	return pesquisarInstancia;
    }

    public void setPesquisarInstancia(boolean pesquisarInstancia)
    {
	this.pesquisarInstancia = pesquisarInstancia;
    }

    public boolean isCtrSelectAllCheckBox()
    {
	return ctrSelectAllCheckBox;
    }

    @Override
    public void setCtrSelectAllCheckBox(boolean ctrSelectAllCheckBox)
    {
	this.ctrSelectAllCheckBox = ctrSelectAllCheckBox;
    }

    @Override
    public Map<Long, Boolean> getItemCheckBox()
    {
	return itemCheckBox;
    }

    public void setItemCheckBox(Map<Long, Boolean> itemCheckBox)
    {
	this.itemCheckBox = itemCheckBox;
    }

    public int getCountItemCheckBoxSelected()
    {
	// Computed from the checkbox map on every call, so it always reflects the current marks.
	return getIdItemCheckBoxSelected().size();

    }

    public void setCountItemCheckBoxSelected(int countItemCheckBoxSelected)
    {
	this.countItemCheckBoxSelected = countItemCheckBoxSelected;
    }

    public Long getId()
    {
	return id;
    }

    public void setId(Long id)
    {
	this.id = id;
    }

    public List getIds()
    {
	return ids;
    }

    public void setIds(List ids)
    {
	this.ids = ids;
    }

    public int getQlist()
    {
	return qlist;
    }

    @Override
    public void setQlist(int qlist)
    {
	this.qlist = qlist;
    }

    public int getQlistAux()
    {
	return qlistAux;
    }

    public void setQlistAux(int qlistAux)
    {
	this.qlistAux = qlistAux;
    }

    @Override
    public HttpServletRequest getRequest()
    {
	return request;
    }

    @Override
    public void setRequest(HttpServletRequest request)
    {
	this.request = request;
    }

    public Long getEntity()
    {
	return entity;
    }

    public void setEntity(Long entity)
    {
	this.entity = entity;
    }

}
