/*
 * Builds, for each request, a set of Autorizacao objects that pages read to decide which
 * operations the logged-in operator may perform in each area. Construction reads the Sessao from
 * the HTTP session and copies its privilege list. It then fixes the license restriction level and
 * loads the operator's local privilege records into the session if they are missing. Next it
 * configures every Autorizacao with operation codes, the privilege list and, for three areas,
 * local per-component permissions, calling get() on each last. It finally sets exibirOpcao from
 * six of the results and stores any configured client install URL back into the session.
 */
package net.torrerex.educ.gmoodle.jsf;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.acesso.entity.AcessoInfoPriv;
import net.torrerex.acesso.jsf.global.GInfoPrivBean;
import net.torrerex.educ.gmoodle.jsf.global.GPortalBean;
import net.torrerex.educ.gmoodle.jsf.lib.LocalEjb;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.seguranca.PermissaoDTO;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.util.Param;

/**
 * Builds one Autorizacao per screen from the privileges held in the "_TORREREX_SESSAO" session
 * attribute. Pages read the results through the getters. Every Autorizacao is rebuilt on each
 * construction, so privilege changes in the session show up the next time the bean is created.
 */
public class PrivilegioBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Raw privilege list taken from the Sessao; it stays null when there is no session and is
	 * handed unchanged to every Autorizacao.
	 */
	private List privilegios;	
	
	private Autorizacao portalCategoria;
	private Autorizacao portal;
	private Autorizacao portalImportar;
	private Autorizacao course;
	private Autorizacao courseCategory;
	private Autorizacao courseSatatus;
	private Autorizacao courseSatatusClassificar;
	private Autorizacao mencao;
	private Autorizacao mencaoAvaliar;
	private Autorizacao roleAssignments;
	private Autorizacao usuario;
	private Autorizacao usuarioSincronizar;
	private Autorizacao usuarioEditarSenha;
	private Autorizacao usuarioEditarLoginSenha;
	private Autorizacao agenda;
	private Autorizacao roleAssignmentStatus;
	private Autorizacao roleAssignmentStatusClassificar;
	private Autorizacao grouping;
	private Autorizacao logInteractionConfig;
	private Autorizacao permissao;
	private Autorizacao log;
	private Autorizacao confGeral; 
	/**
	 * Starts at 10 and only licencaLimiteRegistro can raise it to 20; every init method copies it,
	 * so it must be settled before any of them runs.
	 */
	private int restricaoLicenca=10;
	/**
	 * Defaults to false and is only ever set to true, during construction.
	 */
	private boolean exibirOpcao; 
	
	/**
	 * Null when the request has no "_TORREREX_SESSAO" attribute; every method that reads it checks
	 * for null first, except through the init methods that only use privilegios.
	 */
	private Sessao sessao; 
	
	/**
	 * Gets the session through the HttpRequest helper, which is why this form needs no argument;
	 * the order of the steps below matters because later steps read fields set by earlier ones.
	 */
	public PrivilegioBean() throws Exception {
		sessao=(Sessao)HttpRequest.getSession("_TORREREX_SESSAO");
		if(sessao!=null){
			setPrivilegios(sessao.getPrivilegios()); 
		}		
		// Runs before the init calls because each of them copies restricaoLicenca into its
		// Autorizacao.
		licencaLimiteRegistro(sessao);
		// Must precede initPortal, initPortalCategoria and initCourse, which read
		// sessao.getMcessoInfoPriv() to build local permissions.
		acessoInfo(HttpRequest.getRequest());
		initPortal();		
		initPortalCategoria();
		initPortalImportar();
		initCourse();
		initCourseCategory();
		initCourseSatatus();
		initCourseSatatusClassificar();		
		initMencao();
		initMencaoAvaliar();		
		initRoleAssignments();		
		initUsuario();
		initUsuarioSincronizar();
		initUsuarioEditarSenha();
		initUsuarioEditarLoginSenha();
		initPermissao();
		initLog();
		initConfGeral();		
		initAgenda();
		initRoleAssignmentStatus();
		initRoleAssignmentStatusClassificar();
		initGrouping();
		initLogInteractionConfig();
		
		// Only these six areas decide whether the options entry is shown; the other authorizations
		// built above have no effect on exibirOpcao.
		if(getMencao().isAlgumaPermissao() || getCourseSatatus().isAlgumaPermissao()
			|| getPortalCategoria().isAlgumaPermissao() || getPortalImportar().isAlgumaPermissao()
			|| getPermissao().isAlgumaPermissao() || getConfGeral().isAlgumaPermissao() ){
			setExibirOpcao(true); 
		}
		
		// Runs last; any exception it meets is caught inside it, so a failed URL lookup never
		// aborts construction.
		initSessionWithUrlInstallCliente(HttpRequest.getRequest());	
	}	
	
	/**
	 * Repeats the no-argument constructor step for step, but takes the session from the given
	 * request; a change to one sequence has to be copied to the other.
	 */
	public PrivilegioBean(HttpServletRequest request) throws Exception {		
		sessao=(Sessao)request.getSession().getAttribute("_TORREREX_SESSAO");
		if(sessao!=null){
			setPrivilegios(sessao.getPrivilegios());
		}		
		licencaLimiteRegistro(sessao);
		acessoInfo(request);
		initPortal();		
		initPortalCategoria();
		initPortalImportar();
		initCourse();
		initCourseCategory();
		initCourseSatatus();
		initCourseSatatusClassificar();		
		initMencao();
		initMencaoAvaliar();		
		initRoleAssignments();		
		initUsuario();
		initUsuarioSincronizar();
		initUsuarioEditarSenha();
		initUsuarioEditarLoginSenha();
		initPermissao();
		initLog();
		initConfGeral();
		initAgenda();
		initRoleAssignmentStatus();
		initRoleAssignmentStatusClassificar();
		initGrouping();
		initLogInteractionConfig();
		if(getMencao().isAlgumaPermissao() || getCourseSatatus().isAlgumaPermissao()
				|| getPortalCategoria().isAlgumaPermissao() || getPortalImportar().isAlgumaPermissao()
					|| getPermissao().isAlgumaPermissao() || getConfGeral().isAlgumaPermissao() ){
					setExibirOpcao(true); 
		}
		initSessionWithUrlInstallCliente(request);			
	}
	
	/*licenca-limite-registros:
	 * valor1= 10 padrao; 
	 * valor2= 20 restringir*/
	private void licencaLimiteRegistro(Sessao sessao){
		if(sessao!=null){
			Long qreg=sessao.getQRegistro("10032");
			if(qreg!=null){
				GPortalBean gportal=null;
				Long qregPortal=null;
				try {
					// An exception from creating GPortalBean or from count() is swallowed, leaving
					// qregPortal null so the comparison below is skipped.
					gportal=new GPortalBean(); 
					qregPortal=gportal.count();
				} catch (Exception e) {
				}
				// The comparison is strict, so a portal count equal to the limit is not
				// restricted.
				if(qregPortal!=null)if(qreg<qregPortal)setRestricaoLicenca(20);
			}
		}
	}
	
	/**
	 * Loads the operator's local privilege records only once per session: when an operator is set
	 * and no map is stored yet. The map is written back to the session attribute, so later beans
	 * reuse it instead of querying again.
	 */
	public void acessoInfo(HttpServletRequest request) throws Exception {
		if(sessao!=null && sessao.getOperador()!=null && sessao.getMcessoInfoPriv()==null){
			GInfoPrivBean pr=new GInfoPrivBean(request);
			// The lookup is keyed by the session's entity id, the module ApplicationBean.modulo
			// and the operator id.
			sessao.setMcessoInfoPriv(pr.getByUsuario(sessao.getEntity().getId(), ApplicationBean.modulo,sessao.getOperador().getId()));
			request.getSession().setAttribute("_TORREREX_SESSAO",sessao);
		}
	}
	
	/**
	 * Merges every record of the given component into one PermissaoDTO, so each flag ends up true
	 * if any matching record grants it. For example, one record granting editar and pesquisar plus
	 * another granting apagar yields editar, apagar and pesquisar true and excluir false. A null
	 * map returns a fresh PermissaoDTO with nothing set from records.
	 */
	public PermissaoDTO getPermissaoLocal(int compente,Map<String, AcessoInfoPriv> mpriv){
		PermissaoDTO p=new PermissaoDTO();
		if(mpriv!=null){
			Iterator it = mpriv.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pairs = (Map.Entry)it.next();
				AcessoInfoPriv infp=(AcessoInfoPriv)pairs.getValue();
				// Records with no idInfo are skipped; the component is compared as a primitive
				// with ==.
				if(infp.getIdInfo()!=null && infp.getIdInfo().getComponente()==compente){
					// A flag is copied only while still false, so a later record with false cannot
					// clear a grant from an earlier one.
					if(!p.isEditar()){p.setEditar(infp.getEditar());}
					if(!p.isApagar()){p.setApagar(infp.getApagar());}
					if(!p.isExcluir()){p.setExcluir(infp.getExcluir());}
					if(!p.isPesquisar()){	p.setPesquisar(infp.getPesquisar());}
					// Once all four flags are true, no later record can change the result, so the
					// scan stops early.
					if(p.isEditar() && p.isApagar() && p.isExcluir() && p.isPesquisar()){
						return p;
					}
				}		
			}	
		}else{
			return p;
		}
		return p;
	}
	
	/**
	 * Builds one PermissaoDTO per component instance, copying the record's four flags as they are,
	 * with no merging. Only numeric instance keys are kept: instance "42" becomes key 42L, while a
	 * non-numeric key is left to getMtreePermissaoLocal. If two records share an instance, the one
	 * the map iteration reaches last wins.
	 */
	public Map<Long,PermissaoDTO> getMPermissaoLocal(int compente,Map<String, AcessoInfoPriv> mpriv){
		Map<Long,PermissaoDTO> m=new HashMap();
		if(mpriv!=null){
			Iterator it = mpriv.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pairs = (Map.Entry)it.next();
				AcessoInfoPriv infp=(AcessoInfoPriv)pairs.getValue();
				if(infp.getIdInfo()!=null && infp.getIdInfo().getComponente()==compente){
					PermissaoDTO p=new PermissaoDTO();
					p.setEditar(infp.getEditar());
					p.setApagar(infp.getApagar());
					p.setExcluir(infp.getExcluir());
					p.setPesquisar(infp.getPesquisar());
					if(Param.isNumeroLong(infp.getInstanciaComp())){
						// The isNumeroLong check above guards this parse of the instance string.
						m.put(new Long(infp.getInstanciaComp()), p);
					} 
				}		
			}	
		}else{
			return m;
		}
		return m;
	}
	
	// permissoes locais de instancias cuja chave nao e numerica (arvore)
	public Map<String,PermissaoDTO> getMtreePermissaoLocal(int compente,Map<String, AcessoInfoPriv> mpriv){
		Map<String,PermissaoDTO> m=new HashMap();
		if(mpriv!=null){
			Iterator it = mpriv.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pairs = (Map.Entry)it.next();
				AcessoInfoPriv infp=(AcessoInfoPriv)pairs.getValue();
				if(infp.getIdInfo()!=null && infp.getIdInfo().getComponente()==compente){
					PermissaoDTO p=new PermissaoDTO();
					p.setEditar(infp.getEditar());
					p.setApagar(infp.getApagar());
					p.setExcluir(infp.getExcluir());
					p.setPesquisar(infp.getPesquisar());
					if(!Param.isNumeroLong(infp.getInstanciaComp())){
						m.put(infp.getInstanciaComp(), p);
					} 
				}		
			}	
		}else{
			return m;
		}
		return m;
	}
	
	/**
	 * Every init method follows the same order: create a new Autorizacao, copy the license level,
	 * assign operation codes, attach the privilege list, optionally attach local permissions, and
	 * call get() only after all inputs are in place. Replacing the object on each call discards
	 * any earlier state.
	 */
	public void initPortal() {
		
		setPortal(new Autorizacao());
		getPortal().setRestricaoLicenca(getRestricaoLicenca()); 		
		getPortal().getOperacao().setCadastrar("10004.7.1.1.1-11");
		getPortal().getOperacao().setEditar("10004.7.1.1.2-63");
		getPortal().getOperacao().setApagar("10004.7.1.1.3-17");
		getPortal().getOperacao().setExcluir("10004.7.1.1.4-71");
		getPortal().getOperacao().setPesquisar("10004.7.1.1.5-24");		
		getPortal().setPrivilegios(getPrivilegios());
				
		if(sessao!=null){		
			// Component 10032 is the same key used for the license count in licencaLimiteRegistro;
			// both the merged permission and the per-portal numeric map are attached.
			getPortal().setPermissaoLocal(getPermissaoLocal(10032,sessao.getMcessoInfoPriv()));
			Map<Long,PermissaoDTO> m=getMPermissaoLocal(10032,sessao.getMcessoInfoPriv());			
			getPortal().setMpermissaoLocal(m);
		}
		
		getPortal().get();		
	}	
	
	/**
	 * Only the cadastrar and excluir codes are set here, and no local permissions are attached.
	 */
	public void initPortalImportar() {
		setPortalImportar(new Autorizacao());
		
		getPortalImportar().setRestricaoLicenca(getRestricaoLicenca());
		
		getPortalImportar().getOperacao().setCadastrar("10004.7.1.3.1-32");
		getPortalImportar().getOperacao().setExcluir("10004.7.1.3.2-96");	
		
		getPortalImportar().setPrivilegios(getPrivilegios());
		
		getPortalImportar().get();		
	}	
	
	/**
	 * Portal categories use component 10031 and the string-keyed tree map instead of the numeric
	 * one.
	 */
	public void initPortalCategoria() {
		
		setPortalCategoria(new Autorizacao());
		getPortalCategoria().setRestricaoLicenca(getRestricaoLicenca());
		getPortalCategoria().getOperacao().setCadastrar("10004.7.1.2.1-76");
		getPortalCategoria().getOperacao().setEditar("10004.7.1.2.2-21");
		getPortalCategoria().getOperacao().setApagar("10004.7.1.2.3-83");
		getPortalCategoria().getOperacao().setExcluir("10004.7.1.2.4-37");
		getPortalCategoria().getOperacao().setPesquisar("10004.7.1.2.5-91");
		
		getPortalCategoria().setPrivilegios(getPrivilegios());	
			
		if(sessao!=null){		
			getPortalCategoria().setPermissaoLocal(getPermissaoLocal(10031,sessao.getMcessoInfoPriv()));			
			Map<String,PermissaoDTO> m=getMtreePermissaoLocal(10031,sessao.getMcessoInfoPriv());			
			getPortalCategoria().setMtreepermissaoLocal(m);
		}		
				
		getPortalCategoria().get();		
	}	
	
	/**
	 * Uses exactly the same five operation codes as initPortalCategoria, so this authorization
	 * follows the same global privileges, but without local permissions.
	 */
	public void initGrouping() {		
		setGrouping(new Autorizacao());
		getGrouping().setRestricaoLicenca(getRestricaoLicenca());
		getGrouping().getOperacao().setCadastrar("10004.7.1.2.1-76");
		getGrouping().getOperacao().setEditar("10004.7.1.2.2-21");
		getGrouping().getOperacao().setApagar("10004.7.1.2.3-83");
		getGrouping().getOperacao().setExcluir("10004.7.1.2.4-37");
		getGrouping().getOperacao().setPesquisar("10004.7.1.2.5-91");
		
		getGrouping().setPrivilegios(getPrivilegios());			
						
		getGrouping().get();		
	}	
	
	/**
	 * Also reuses the five portal-category codes, so its result matches initGrouping for the same
	 * privilege list.
	 */
	public void initLogInteractionConfig() {		
		setLogInteractionConfig(new Autorizacao());
		getLogInteractionConfig().setRestricaoLicenca(getRestricaoLicenca());
		getLogInteractionConfig().getOperacao().setCadastrar("10004.7.1.2.1-76");
		getLogInteractionConfig().getOperacao().setEditar("10004.7.1.2.2-21");
		getLogInteractionConfig().getOperacao().setApagar("10004.7.1.2.3-83");
		getLogInteractionConfig().getOperacao().setExcluir("10004.7.1.2.4-37");
		getLogInteractionConfig().getOperacao().setPesquisar("10004.7.1.2.5-91");
		
		getLogInteractionConfig().setPrivilegios(getPrivilegios());			
						
		getLogInteractionConfig().get();		
	}		
	
	/**
	 * Global privileges only; all five operations get their own codes.
	 */
	public void initCourseSatatus() {
		
		setCourseSatatus(new Autorizacao());
		
		getCourseSatatus().setRestricaoLicenca(getRestricaoLicenca());
		getCourseSatatus().getOperacao().setCadastrar("10004.7.3.1.1.1-17");
		getCourseSatatus().getOperacao().setEditar("10004.7.3.1.1.2-45");
		getCourseSatatus().getOperacao().setApagar("10004.7.3.1.1.3-97");
		getCourseSatatus().getOperacao().setExcluir("10004.7.3.1.1.4-39");
		getCourseSatatus().getOperacao().setPesquisar("10004.7.3.1.1.5-81");
		
		getCourseSatatus().setPrivilegios(getPrivilegios());
		
		getCourseSatatus().get();
		
	}	
	
	/**
	 * Global privileges only, with all five operation codes.
	 */
	public void initAgenda() {
		
		setAgenda(new Autorizacao());
		
		getAgenda().setRestricaoLicenca(getRestricaoLicenca());
		getAgenda().getOperacao().setCadastrar("10004.7.7.1.1-44");
		getAgenda().getOperacao().setEditar("10004.7.7.1.2-11");
		getAgenda().getOperacao().setApagar("10004.7.7.1.3-51");
		getAgenda().getOperacao().setExcluir("10004.7.7.1.4-17");
		getAgenda().getOperacao().setPesquisar("10004.7.7.1.5-69");
		
		getAgenda().setPrivilegios(getPrivilegios());
		
		getAgenda().get();
		
	}	
	
	/**
	 * Global privileges only; its codes share the prefix 10004.7.3.4.2.1 with the five operations.
	 */
	public void initRoleAssignmentStatus() {
		
		setRoleAssignmentStatus(new Autorizacao());
		
		getRoleAssignmentStatus().setRestricaoLicenca(getRestricaoLicenca());
		getRoleAssignmentStatus().getOperacao().setCadastrar("10004.7.3.4.2.1.1-81");
		getRoleAssignmentStatus().getOperacao().setEditar("10004.7.3.4.2.1.2-11");
		getRoleAssignmentStatus().getOperacao().setApagar("10004.7.3.4.2.1.3-51");
		getRoleAssignmentStatus().getOperacao().setExcluir("10004.7.3.4.2.1.4-91");
		getRoleAssignmentStatus().getOperacao().setPesquisar("10004.7.3.4.2.1.5-21");
		
		getRoleAssignmentStatus().setPrivilegios(getPrivilegios());
		
		getRoleAssignmentStatus().get();
		
	}	
	
	/**
	 * Only cadastrar and editar are defined, so the other operations have no code on this object.
	 */
	public void initRoleAssignmentStatusClassificar() {
		
		setRoleAssignmentStatusClassificar(new Autorizacao());
		
		getRoleAssignmentStatusClassificar().setRestricaoLicenca(getRestricaoLicenca());
		getRoleAssignmentStatusClassificar().getOperacao().setCadastrar("10004.7.3.4.2.2.1-24");
		getRoleAssignmentStatusClassificar().getOperacao().setEditar("10004.7.3.4.2.2.2-64");
		
		getRoleAssignmentStatusClassificar().setPrivilegios(getPrivilegios());
		
		getRoleAssignmentStatusClassificar().get();		
	}
	
	/**
	 * Only cadastrar and editar are defined here, matching initRoleAssignmentStatusClassificar in
	 * shape.
	 */
	public void initCourseSatatusClassificar() {
		
		setCourseSatatusClassificar(new Autorizacao());
		
		getCourseSatatusClassificar().setRestricaoLicenca(getRestricaoLicenca());
		getCourseSatatusClassificar().getOperacao().setCadastrar("10004.7.3.1.2.1-58");
		getCourseSatatusClassificar().getOperacao().setEditar("10004.7.3.1.2.2-13");		
		
		getCourseSatatusClassificar().setPrivilegios(getPrivilegios());
		
		getCourseSatatusClassificar().get();
		
	}	
	
	/**
	 * Course permissions combine global codes with local records for component 1003220, both
	 * merged and per numeric course instance. Setting pesquisar first has no effect on the result,
	 * since get() runs after all setters.
	 */
	public void initCourse() {
		
		setCourse(new Autorizacao());
		getCourse().setRestricaoLicenca(getRestricaoLicenca());
		getCourse().getOperacao().setPesquisar("10004.7.3.2.1-14");
		getCourse().getOperacao().setCadastrar("10004.7.3.2.2-78");
		getCourse().getOperacao().setEditar("10004.7.3.2.3-21");		
		getCourse().setPrivilegios(getPrivilegios());
		
		if(sessao!=null){		
			getCourse().setPermissaoLocal(getPermissaoLocal(1003220,sessao.getMcessoInfoPriv()));
			Map<Long,PermissaoDTO> m=getMPermissaoLocal(1003220,sessao.getMcessoInfoPriv());
			getCourse().setMpermissaoLocal(m);
		}
		
		getCourse().get();
	}
	
	/**
	 * Only a pesquisar code is set, so this object carries a single operation.
	 */
	public void initCourseCategory() {
		
		setCourseCategory(new Autorizacao());
		getCourseCategory().setRestricaoLicenca(getRestricaoLicenca());
		getCourseCategory().getOperacao().setPesquisar("10004.7.8.1.1-13");	
				
		getCourseCategory().setPrivilegios(getPrivilegios());
		
		getCourseCategory().get();
	}
		
	/**
	 * Mencao is one of the six areas checked for exibirOpcao; all five operations are defined.
	 */
	public void initMencao() {
		
		setMencao(new Autorizacao());
		getMencao().setRestricaoLicenca(getRestricaoLicenca());
		getMencao().getOperacao().setCadastrar("10004.7.3.3.1.1-28");
		getMencao().getOperacao().setEditar("10004.7.3.3.1.2-71");
		getMencao().getOperacao().setApagar("10004.7.3.3.1.3-11");
		getMencao().getOperacao().setExcluir("10004.7.3.3.1.4-63");
		getMencao().getOperacao().setPesquisar("10004.7.3.3.1.5-17");
		
		getMencao().setPrivilegios(getPrivilegios());
		
		getMencao().get();
	}	
	
	/**
	 * Three codes: cadastrar, editar and pesquisar.
	 */
	public void initMencaoAvaliar() {
		
		setMencaoAvaliar(new Autorizacao());
		getMencaoAvaliar().setRestricaoLicenca(getRestricaoLicenca());
		getMencaoAvaliar().getOperacao().setCadastrar("10004.7.3.3.2.1-82");
		getMencaoAvaliar().getOperacao().setEditar("10004.7.3.3.2.2-24");
		getMencaoAvaliar().getOperacao().setPesquisar("10004.7.3.3.2.3-76");
		
		getMencaoAvaliar().setPrivilegios(getPrivilegios());
		
		getMencaoAvaliar().get();
	}	
	
	/**
	 * Defines cadastrar, editar, excluir and pesquisar; apagar is left without a code.
	 */
	public void initRoleAssignments() {
		
		setRoleAssignments(new Autorizacao());
		getRoleAssignments().setRestricaoLicenca(getRestricaoLicenca());
		getRoleAssignments().getOperacao().setCadastrar("10004.7.3.4.1.1-95");
		getRoleAssignments().getOperacao().setEditar("10004.7.3.4.1.2-37");
		getRoleAssignments().getOperacao().setExcluir("10004.7.3.4.1.3-89");
		getRoleAssignments().getOperacao().setPesquisar("10004.7.3.4.1.4-21");
		
		getRoleAssignments().setPrivilegios(getPrivilegios());
		
		getRoleAssignments().get();
	}	
	
	/**
	 * Global privileges only, with all five operation codes.
	 */
	public void initUsuario() {
		
		setUsuario(new Autorizacao());
		
		getUsuario().setRestricaoLicenca(getRestricaoLicenca());
		getUsuario().getOperacao().setCadastrar("10004.7.2.1.1-89");
		getUsuario().getOperacao().setEditar("10004.7.2.1.2-32");
		getUsuario().getOperacao().setApagar("10004.7.2.1.3-96");
		getUsuario().getOperacao().setExcluir("10004.7.2.1.4-41");
		getUsuario().getOperacao().setPesquisar("10004.7.2.1.5-17");		
		
		getUsuario().setPrivilegios(getPrivilegios());
		
		getUsuario().get();
		
	}	
	
	/**
	 * Four operations; apagar has no code here.
	 */
	public void initUsuarioSincronizar() {
		
		setUsuarioSincronizar(new Autorizacao());
		
		getUsuarioSincronizar().setRestricaoLicenca(getRestricaoLicenca());
		getUsuarioSincronizar().getOperacao().setCadastrar("10004.7.2.2.1-45");
		getUsuarioSincronizar().getOperacao().setEditar("10004.7.2.2.2-12");
		getUsuarioSincronizar().getOperacao().setExcluir("10004.7.2.2.3-52");
		getUsuarioSincronizar().getOperacao().setPesquisar("10004.7.2.2.4-18");		
		
		getUsuarioSincronizar().setPrivilegios(getPrivilegios());
		
		getUsuarioSincronizar().get();
		
	}
	
	/**
	 * Only the editar operation is defined.
	 */
	public void initUsuarioEditarSenha() {
		setUsuarioEditarSenha(new Autorizacao());
		
		getUsuarioEditarSenha().setRestricaoLicenca(getRestricaoLicenca());
		getUsuarioEditarSenha().getOperacao().setEditar("10004.7.2.1.2.1-88");
		
		getUsuarioEditarSenha().setPrivilegios(getPrivilegios());
		
		getUsuarioEditarSenha().get();
	}	
	
	/**
	 * Only the editar operation is defined, with a code separate from initUsuarioEditarSenha.
	 */
	public void initUsuarioEditarLoginSenha() {
		setUsuarioEditarLoginSenha(new Autorizacao());
		getUsuarioEditarLoginSenha().setRestricaoLicenca(getRestricaoLicenca());
		getUsuarioEditarLoginSenha().getOperacao().setEditar("10004.7.2.1.2.2-21");		
		getUsuarioEditarLoginSenha().setPrivilegios(getPrivilegios());
		getUsuarioEditarLoginSenha().get();
	}
	
	/**
	 * Part of the exibirOpcao check; apagar is not defined.
	 */
	public void initPermissao() {
		setPermissao(new Autorizacao());
		
		getPermissao().setRestricaoLicenca(getRestricaoLicenca());
		getPermissao().getOperacao().setCadastrar("10004.7.6.1.1-75");
		getPermissao().getOperacao().setEditar("10004.7.6.1.2-29");
		getPermissao().getOperacao().setExcluir("10004.7.6.1.3-82");
		getPermissao().getOperacao().setPesquisar("10004.7.6.1.4-36");
		
		getPermissao().setPrivilegios(getPrivilegios());
		
		getPermissao().get();
	}
	
	/**
	 * Only pesquisar is defined.
	 */
	public void initLog() {
		setLog(new Autorizacao());
		getLog().setRestricaoLicenca(getRestricaoLicenca());
		getLog().getOperacao().setPesquisar("10004.7.4.1-78");
		getLog().setPrivilegios(getPrivilegios());		
		getLog().get();
	}
	
	/**
	 * Defines editar and pesquisar; part of the exibirOpcao check.
	 */
	public void initConfGeral() {
		setConfGeral(new Autorizacao());
		getConfGeral().setRestricaoLicenca(getRestricaoLicenca());
		getConfGeral().getOperacao().setEditar("10004.7.5.1.1-11");
		getConfGeral().getOperacao().setPesquisar("10004.7.5.1.2-51");
		getConfGeral().setPrivilegios(getPrivilegios());		
		getConfGeral().get();
	}
	
	/**
	 * Looks up the client install URL configured for the session's entity under the module setting
	 * shown. Only a non-empty value is stored, together with setExistExternalCliente(true), and
	 * the Sessao is then written back to the session attribute. With no session or an empty value,
	 * nothing changes. Any exception is printed and swallowed, so this method does not pass
	 * failures to the constructors.
	 */
	public void initSessionWithUrlInstallCliente(HttpServletRequest request) throws Exception{
		try {
			if(sessao!=null){
				LocalEjb localEjb=new LocalEjb();
				Long entity=sessao.getEntity().getId();
				String url=localEjb.getModuloConf().get(entity,"net.torrerex.educ.gmoodle.install.cliente.URL_WWW_ROOT");
				if(Param.temValor(url)){
					sessao.setUrlInstallCliente(url);
					sessao.setExistExternalCliente(true);
					request.getSession().setAttribute("_TORREREX_SESSAO",sessao);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		} 
	}
	
	public Autorizacao getPortalCategoria() {
		return portalCategoria;
	}

	public void setPortalCategoria(Autorizacao categoria) {
		this.portalCategoria = categoria;
	}

	public Autorizacao getPortal() {
		return portal;
	}

	public void setPortal(Autorizacao portal) {
		this.portal = portal;
	}

	/**
	 * May return null when the bean was built without a session.
	 */
	public List getPrivilegios() {
		return privilegios;
	}

	public void setPrivilegios(List privilegios) {
		this.privilegios = privilegios;
	}


	public Autorizacao getCourseSatatus() {
		return courseSatatus;
	}

	public void setCourseSatatus(Autorizacao courseSatatus) {
		this.courseSatatus = courseSatatus;
	}

	public Autorizacao getRoleAssignments() {
		return roleAssignments;
	}

	public void setRoleAssignments(Autorizacao roleAssignments) {
		this.roleAssignments = roleAssignments;
	}

	/**
	 * Returns 10 or 20, as decided by licencaLimiteRegistro.
	 */
	public int getRestricaoLicenca() {
		return restricaoLicenca;
	}

	public void setRestricaoLicenca(int restricaoLicenca) {
		this.restricaoLicenca = restricaoLicenca;
	}

	public Autorizacao getUsuario() {
		return usuario;
	}

	public void setUsuario(Autorizacao usuario) {
		this.usuario = usuario;
	}

	public Autorizacao getUsuarioSincronizar() {
		return usuarioSincronizar;
	}

	public void setUsuarioSincronizar(Autorizacao usuarioSincronizar) {
		this.usuarioSincronizar = usuarioSincronizar;
	}

	public Autorizacao getUsuarioEditarSenha() {
		return usuarioEditarSenha;
	}

	public void setUsuarioEditarSenha(Autorizacao usuarioEditarSenha) {
		this.usuarioEditarSenha = usuarioEditarSenha;
	}

	public Autorizacao getUsuarioEditarLoginSenha() {
		return usuarioEditarLoginSenha;
	}

	public void setUsuarioEditarLoginSenha(Autorizacao usuarioEditarLoginSenha) {
		this.usuarioEditarLoginSenha = usuarioEditarLoginSenha;
	}

	public Autorizacao getCourse() {
		return course;
	}

	public void setCourse(Autorizacao course) {
		this.course = course;
	}

	public Autorizacao getMencao() {
		return mencao;
	}

	public void setMencao(Autorizacao mencao) {
		this.mencao = mencao;
	}

	public Autorizacao getMencaoAvaliar() {
		return mencaoAvaliar;
	}

	public void setMencaoAvaliar(Autorizacao mencaoAvaliar) {
		this.mencaoAvaliar = mencaoAvaliar;
	}
	
	public Autorizacao getCourseSatatusClassificar() {
		return courseSatatusClassificar;
	}

	public void setCourseSatatusClassificar(Autorizacao courseSatatusClassificar) {
		this.courseSatatusClassificar = courseSatatusClassificar;
	}

	public Autorizacao getPortalImportar() {
		return portalImportar;
	}

	public void setPortalImportar(Autorizacao categoriaImportar) {
		this.portalImportar = categoriaImportar;
	}

	public Autorizacao getLog() {
		return log;
	}

	public void setLog(Autorizacao log) {
		this.log = log;
	}

	public Autorizacao getConfGeral() {
		return confGeral;
	}

	public void setConfGeral(Autorizacao confGeral) {
		this.confGeral = confGeral;
	}

	/**
	 * Reflects only the six areas tested in the constructors.
	 */
	public boolean isExibirOpcao() {
		return exibirOpcao;
	}

	public void setExibirOpcao(boolean exibirOpcao) {
		this.exibirOpcao = exibirOpcao;
	}

	public Autorizacao getCourseCategory() {
		return courseCategory;
	}

	public void setCourseCategory(Autorizacao courseCategory) {
		this.courseCategory = courseCategory;
	}

	

	public Autorizacao getPermissao() {
		return permissao;
	}

	public void setPermissao(Autorizacao permissao) {
		this.permissao = permissao;
	}

	public Autorizacao getAgenda() {
		return agenda;
	}

	public void setAgenda(Autorizacao agenda) {
		this.agenda = agenda;
	}

	public Autorizacao getRoleAssignmentStatus() {
		return roleAssignmentStatus;
	}

	public void setRoleAssignmentStatus(Autorizacao roleAssignmentStatus) {
		this.roleAssignmentStatus = roleAssignmentStatus;
	}

	public Autorizacao getRoleAssignmentStatusClassificar() {
		return roleAssignmentStatusClassificar;
	}

	public void setRoleAssignmentStatusClassificar(
			Autorizacao roleAssignmentStatusClassificar) {
		this.roleAssignmentStatusClassificar = roleAssignmentStatusClassificar;
	}

	/**
	 * Built from the portal-category operation codes.
	 */
	public Autorizacao getGrouping() {
		return grouping;
	}

	public void setGrouping(Autorizacao grouping) {
		this.grouping = grouping;
	}

	/**
	 * Built from the portal-category operation codes, like getGrouping.
	 */
	public Autorizacao getLogInteractionConfig() {
		return logInteractionConfig;
	}

	public void setLogInteractionConfig(Autorizacao logInteractionConfig) {
		this.logInteractionConfig = logInteractionConfig;
	}
	
}
