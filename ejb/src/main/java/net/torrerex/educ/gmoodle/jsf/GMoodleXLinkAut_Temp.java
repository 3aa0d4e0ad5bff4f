/*
 * Authenticates a request arriving from a registered Moodle site and prepares the session and
 * request attributes for the GMoodle page it should open. The constructor reads the default
 * connection, then init runs, in order, parameter parsing, portal lookup, a referer check, role
 * and enrolment lookup, and page preparation. checkOrigem, checkMatricula and processPerfil skip
 * their work once the shared falha flag is set, and mensagem holds the reason. Role lookup tries
 * the system, course-category and course contexts in turn. It stores the assignment found in rs
 * and the context level in context, and puts the allowed portal, course or user ids into the
 * session registry. Every query takes one of two paths chosen by dataBase: search with ids
 * prefixed by the portal id (10), or searchRemote over a connection from FabricaConexaoSQL (20).
 */
package net.torrerex.educ.gmoodle.jsf;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlConfigDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseCategories;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeGrades;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeItems;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRole;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.jsf.global.GAcesso;
import net.torrerex.educ.gmoodle.jsf.global.GMdlConfigBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlGradeItemsBean;
import net.torrerex.educ.gmoodle.util.FabricaConexaoSQL;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.sessao.UsuarioDTO;
import net.torrerex.util.Param;

/**
 * All work runs inside the constructor, so a caller only needs to read isFalha, getMensagem and
 * getUrl afterwards.
 */
public class GMoodleXLinkAut_Temp implements Serializable{

	/**
	 * Used by every step for the parameters, the Referer header, the session, and the attributes
	 * the target pages read.
	 */
	HttpServletRequest request;
    private Long idcurso;
    private Long idportal;
    /**
     * Layout stored in the session; it is replaced only when parameter l equals "moodle".
     */
    private String layout="gmoodlexlink";
    private PortalBean portalb;
    /**
     * Role assignment found by checkMatricula. For system and category contexts it is assembled in
     * memory from the user and the minimum role id; for course context it comes from the enrolment
     * search. processPerfil reads its role without a null test, which holds only because
     * checkMatricula sets falha whenever rs stays null.
     */
    private GmoodleMdlRoleAssignments rs;
    /**
     * Every category of the portal, with portal-prefixed ids; filled only when
     * getPerfilContextoCursoCat finds a category-level role.
     */
    List<GmoodleMdlCourseCategories> todasCategorias;
    /**
     * Category ids where the user holds a role, as read from mdl_context instanceid; filled
     * together with todasCategorias.
     */
    private List categorias;
    private List courses;
    /**
     * Set by any failing step; the later checks test it instead of the return values, which init
     * ignores.
     */
    private boolean falha=false;
    /**
     * Smallest role id found; 0 means none. After a match it is replaced by the role of rs.
     */
    int perfil=0;
    /**
     * Selects the query path, 10 or 20. initConf may replace the default, and checkMatricula
     * switches it when the first enrolment lookup fails; the switched value is then used by every
     * later query.
     */
    private int dataBase=10;
    /**
     * Context level where the role was found: 10 system, 40 category, 50 course. It decides which
     * ids go into the session registry.
     */
    private int context=0;
    private String mensagem=null;
    /**
     * Target page chosen by processPerfil; stays null when a step fails first.
     */
    private String url=null;
    private Long iduser;

    /**
     * initConf must come before init, because every query in init reads dataBase.
     */
    public GMoodleXLinkAut_Temp(HttpServletRequest request) throws Exception{
        setRequest(request);
        initConf();
        init();
    }

    /**
     * Expects p as "portal/user/course", e.g. "3/42/7" gives idportal 3, iduser 42 and idcurso 7.
     * Parts after the third are ignored. An empty or non-numeric part leaves its field null
     * without failing here, and checkParam reports it later.
     */
    private boolean getParam() throws Exception{
        String param=request.getParameter("p");
        // This local variable shadows the field; only the exact value "moodle" replaces the
        // default layout.
        String layout=request.getParameter("l");
        if(Param.temValor(layout)){
            if(layout.equals("moodle")){
                this.layout=layout;
            }
        }
        if(!Param.temValor(param)){
            setMensagem("Nenhum parÃ¢metro foi passado");
            setFalha(true);
            return false;
        }
        try{
            String[] ap=param.split("/");
            if(ap==null){
                setMensagem("Nenhum parÃ¢metro foi passado");
                setFalha(true);
                return false;
            }
            // E.g. "3/42" splits into two parts and is rejected before any field is set.
            if(ap.length<3){
                setMensagem("ParÃ¢metro invÃ¡lido. Corriga o valor do parÃ¢metro.");
                setFalha(true);
                return false;
            }
            if(Param.temValor(ap[0])){
            	if(Param.isNumeroLong(ap[0])){
            		setIdportal(new Long(ap[0]));
            	}
            }
            if(Param.temValor(ap[1])){
            	if(Param.isNumeroLong(ap[1])){
            		setIduser(new Long(ap[1]));
            	}
            }
            if(Param.temValor(ap[2])){
            	if(Param.isNumeroLong(ap[2])){
            		setIdcurso(new Long(ap[2]));
            	}
            }
        }catch(Exception e){
        	// Only a failure from Param or the Long constructor reaches this point; fields parsed
        	// before it keep their values.
        	setMensagem("ParÃ¢metro invÃ¡lido");
        	this.falha=true;
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Requires the Referer header to start with the portal's registered URL. The URL gets a
     * trailing "/" only if it lacks one, while the referer always gets one. So a URL ending in
     * /moodle matches referers .../moodle and .../moodle/course/view.php but not .../moodle2. It
     * needs portalb from checkParam; the falha test stops it before portalb is touched when
     * checkParam failed.
     */
    public boolean checkOrigem(){
        if(falha){
            return false;
        }
        if(!Param.temValor(request.getHeader("referer"))){
            setMensagem("A pÃ¡gina deve ser invocada de um website Moodle cadastrado no GMoodle");
            setFalha(true);
            return false;
        }

        String urlPortal=portalb.getDto().getUrl().endsWith("/")?portalb.getDto().getUrl():portalb.getDto().getUrl()+"/";
        if(!(request.getHeader("referer")+"/").startsWith(urlPortal)){
            setFalha(true);
            setMensagem("ConexÃ£o nÃ£o permitida pelo endereÃ§o de origem: "
            +request.getHeader("referer")+". Esse endereÃ§o nÃ£o estÃ¡ cadastrado no GMoodle.");
            return false;
        }

        return true;
    }

    /**
     * The order is required. checkOrigem uses portalb from checkParam, checkMatricula needs the
     * parsed ids and sets rs and context, and processPerfil reads rs. Results travel only through
     * falha, mensagem and url.
     */
    public void init() throws Exception {
        getParam();
        checkParam();
        checkOrigem();
        checkMatricula();
        processPerfil();
    }

    /**
     * Runs even after getParam failed; in that case idportal is usually null and it stops at the
     * first test. The portal is loaded before idcurso and iduser are checked, so an unknown portal
     * is reported ahead of missing ids.
     */
    public boolean checkParam() throws Exception{
        if(getIdportal()==null){
            setMensagem("O parÃ¢metro portal Ã© obrigatÃ³rio");
            setFalha(true);
            return false;
        }
        portalb=new PortalBean(0);
        portalb.setExecFromJsp(true);
        portalb.setRequest(request);
        portalb.initDtop();
        portalb.getDtop().setId(idportal);
        if(portalb.exist(idportal)){
            portalb.setDto(portalb.find(idportal));
        }else{
            setMensagem("O parÃ¢metro portal Ã© invÃ¡lido");
            setFalha(true);
            return false;
        }

        if(getIdcurso()==null){
            setMensagem("O parÃ¢metro curso Ã© obrigatÃ³rio");
            setFalha(true);
            return false;
        }

        if(getIduser()==null){
            setMensagem("O parÃ¢metro usuÃ¡rio Ã© obrigatÃ³rio");
            setFalha(true);
            return false;
        }
        return true;
    }

    public boolean checkMatricula() throws Exception{
        if(falha){
            return false;
        }
        // Smallest role id the user holds at system level; 0 when there is none.
        perfil=getPerfilContextoSistema(portalb.getDto(),dataBase,iduser);
        if(perfil==0){
        	// Versions are compared through ChaveTree.getOrdem. The siteadmins lookup is made only
        	// for portal versions 2.0 and later, and a match is treated as role 1 in system
        	// context.
        	if(ChaveTree.getOrdem(portalb.getDto().getVersao())>=ChaveTree.getOrdem("2.0")){
        		if(isSiteAdmin(getRequest(), dataBase, portalb.getDto(),iduser)){
        			perfil=1; // administrador do moodle, tem todos as permissÃµes.
        		}
        	}
        }
        // For system and category contexts no enrolment row is read. rs is assembled from the
        // found user and role id, so the code below treats it like an enrolment.
        if(perfil>0){
            // user com perfil no contexto do sistema.
            context=10;
            GmoodleMdlUser user=getUser(portalb.getDto(),dataBase,request,iduser);
            if(user==null){
                //user não foi localizado.
            	setMensagem("UsuÃ¡rio com perfil no contexto do sistema nÃ£o foi localizado no sistema.");
                setFalha(true);
                return false;
            }else{
                rs=new GmoodleMdlRoleAssignments();
                rs.setUserid(user);
                GmoodleMdlRole role=new GmoodleMdlRole();
                role.setIdRole(new Long(perfil));
                rs.setRoleid(role);
            }
        }else{
            // Category context is the fallback. A positive result also fills categorias and
            // todasCategorias, which the registry code below depends on.
            perfil=getPerfilContextoCursoCat(portalb.getDto(),dataBase,iduser);
            if(perfil>0){
                // user com perfil no contexto da categoria do curso.
                context=40;
                GmoodleMdlUser user=getUser(portalb.getDto(),dataBase,request,iduser);
                if(user==null){
                    //user não foi localizado.
                	setMensagem("UsuÃ¡rio com perfil no contexto da categoria de curso nÃ£o foi  localizado no sistema.");
                    setFalha(true);
                    return false;
                }else{
                    rs=new GmoodleMdlRoleAssignments();
                    rs.setUserid(user);
                    GmoodleMdlRole role=new GmoodleMdlRole();
                    role.setIdRole(new Long(perfil));
                    rs.setRoleid(role);
                }
            }else{
                // pesquisa se o user possue matrÃ­cula no curso.
                context=50;
                // Course context: the user's role assignment in the requested course, or null.
                rs=getMatricula(portalb.getDto(),dataBase,request,iduser,idcurso);
            }
        }

        // caso nada seja localizado, pesquisa no outro banco de dados
        if(rs==null){
            // rs can be null here only on the course path, because the system and category paths
            // either set rs or return. The other path is tried once, and dataBase stays switched:
            // a default of 10 that finds nothing leaves 20 for processPerfil's queries.
            if(dataBase==20){
                dataBase=10;
            }else{
                dataBase=20;
            }
            rs=getMatricula(portalb.getDto(),dataBase,request,iduser,idcurso);
        }

        if(rs!=null){
            // perfil now reflects the role actually assigned, not the context search result.
            setPerfil(rs.getRoleid().getIdRole().intValue());

            // gerar informaÃ§Ãµes no registro da session.
            GAcesso gacesso= new GAcesso(request);
            // _ID_CURSO _ID_PORTAL
            gacesso.gerarSesao(iduser, idcurso, context, rs.getRoleid().getIdRole());

            // An existing session object is reused so its earlier state is kept; a new one is
            // created only when absent.
            Sessao sessao=(Sessao) request.getSession().getAttribute("_TORREREX_SESSAO");
            if(sessao==null){
                sessao=new Sessao();
            }

            sessao.setLayout(this.layout);

            // operador
            Long localUser=new Long(idportal+""+iduser);
            // Roles 1 to 4 get registry entries by context: the portal id for system context, the
            // union of enrolled courses and courses in the user's category subtree for category
            // context, and enrolled courses for course context. localUser joins the digits of the
            // portal and user ids; e.g. portal 3 and user 42 give 342, and a joined value beyond
            // the long range throws NumberFormatException.
            if(rs.getRoleid().getIdRole()==3 || rs.getRoleid().getIdRole()==2 || rs.getRoleid().getIdRole()==4 || rs.getRoleid().getIdRole()==1 ){
                if(context==10){
                    List listPortal=new ArrayList();
                    listPortal.add(idportal);
                    sessao.getMregistro().put("_ID_PORTAL", listPortal);
                }else if(context==40){
                    List listCurso=getListIdCursoMatriculado(request, dataBase, portalb.getDto(), iduser);
                    List listCategoria=this.getPaiFilhoCategoria(getTodasCategorias(),getCategorias());
                    // The category ids pass through GmoodleUtil.getIdLocalByIdRemote with the
                    // portal id, and getListIdCursoPelaCategoria applies getIdRemoteByIdLocal to
                    // them on the dataBase 20 path.
                    List idCatLocal=GmoodleUtil.getIdLocalByIdRemote(listCategoria, portalb.getDto().getId());
                    List listCursoPelaCategoria=getListIdCursoPelaCategoria(request, dataBase, portalb.getDto(), idCatLocal);

                    // A course that is both enrolled and inside a granted category appears twice;
                    // the lists are concatenated without deduplication.
                    List listCuroPem=new ArrayList();
                    if(listCurso!=null) {
                    	listCuroPem.addAll(listCurso);
                    }
                    if(listCursoPelaCategoria!=null) {
                    	listCuroPem.addAll(listCursoPelaCategoria);
                    }
                    sessao.getMregistro().put("_ID_CURSO", listCuroPem);
                }else if(context==50){
                    List listCurso=getListIdCursoMatriculado(request, dataBase, portalb.getDto(), iduser);
                    sessao.getMregistro().put("_ID_CURSO", listCurso);
                }
            }else if(rs.getRoleid().getIdRole()==5){
                if(context==10){
                    List listPortal=new ArrayList();
                    listPortal.add(idportal);
                    List listUser=new ArrayList();
                    listUser.add(localUser);
                    sessao.getMregistro().put("_ID_PORTAL", listPortal);
                    sessao.getMregistro().put("_ID_USER", listUser);
                }else if(context==40){
                    List listCurso=getListIdCursoMatriculado(request, dataBase, portalb.getDto(), iduser);
                    List listCategoria=this.getPaiFilhoCategoria(getTodasCategorias(),getCategorias());
                    List idCatLocal=GmoodleUtil.getIdLocalByIdRemote(listCategoria, portalb.getId());
                    List listCursoPelaCategoria=getListIdCursoPelaCategoria(request, dataBase, portalb.getDto(), idCatLocal);
                    List listCuroPem=new ArrayList();
                    if(listCurso!=null) {
                    	listCuroPem.addAll(listCurso);
                    }
                    if(listCursoPelaCategoria!=null) {
                    	listCuroPem.addAll(listCursoPelaCategoria);
                    }
                    sessao.getMregistro().put("_ID_CURSO", listCuroPem);
                }
            }
            // tipo do operaor 20:usuÃ¡rio local 30:usuÃ¡rio convidado
            UsuarioDTO operador=new UsuarioDTO();
            operador.setNome(rs.getUserid().getFirstname());
            operador.setSobreNome(rs.getUserid().getLastname());
            operador.setId(localUser);

            // Operator type follows whether the composite id exists through MdlUserBean.exist: 20
            // when found, 30 otherwise.
            boolean userExistDatabaseLocal=userExistInLocalDatabase(request,localUser);
            if(userExistDatabaseLocal){
                operador.setTipo(20);
            }else{
                operador.setTipo(30);
            }
            sessao.setOperador(operador);
            // The session object is stored again so that a newly created Sessao becomes attached
            // to the session.
            request.getSession().setAttribute("_TORREREX_SESSAO", sessao);
        }

        // Reached after the retry on the other query path has also found nothing.
        if(rs==null){
            //não foi localizado o matrícula/user
            setMensagem("Dados nÃ£o localizados no sistema ");
            setFalha(true);
            return false;
        }
        return true;
    }


    /**
     * Picks the target page by role and fills the request attributes that page needs. Later
     * loaders read attributes set by earlier ones. Each path ends by checking RL, written by the
     * last loader that sets it: when true, the session object is dropped and url points to the
     * licence page. It returns true even when the role is refused, so callers must read isFalha.
     */
    public boolean processPerfil() throws Exception{
        if(falha){
            return false;
        }
        if(rs.getRoleid().getIdRole()==3 || rs.getRoleid().getIdRole()==2 || rs.getRoleid().getIdRole()==4 || rs.getRoleid().getIdRole()==1 ){
            // idcurso is unboxed for the comparison; course id 1 opens the portal detail page
            // instead of a course page.
            if(idcurso==1){
                getPortalDetalhe(request,dataBase,portalb);
                Boolean b=(Boolean) request.getAttribute("RL");
                if(b!=null && b){
                    request.getSession().setAttribute("_TORREREX_SESSAO", null);
                    setUrl("/licencainfo.jsp");
                }else{
                    setUrl("/portal/detalhe.jsf");
                }
            }else{
                // getCursoDetalhe reads the mdlGroups attribute set by getGrupoLista, so these
                // calls must keep this order.
                getGrupoLista(request, dataBase, portalb.getDto(), idcurso);
                getMatriculaLista(request,dataBase,portalb.getDto(),idcurso);
                getCursoDetalhe(request,dataBase,portalb.getDto(),idcurso);
                // RL here is the value written by getCursoDetalhe, the last of the three loaders.
                Boolean b=(Boolean) request.getAttribute("RL");
                if(b!=null && b){
                    request.getSession().setAttribute("_TORREREX_SESSAO", null);
                    setUrl("/licencainfo.jsp");
                }else{
                    setUrl("/curso/detalhe.jsf");
                }
            }
        }else if(rs.getRoleid().getIdRole()==5){
            // getAvaliacao reads the mdlRoleAssignments attribute set by getMatriculaLista and
            // possibly replaced by getMatriculaDetalhe, so it must run last.
            getMatriculaLista(request,dataBase,portalb.getDto(),idcurso);
            getMatriculaDetalhe(request,dataBase,portalb.getDto(),idcurso,iduser);
            getAvaliacao(request, dataBase, portalb.getDto(), idcurso, iduser);
            // getAvaliacao does not write RL, so this value comes from getMatriculaDetalhe.
            Boolean b=(Boolean) request.getAttribute("RL");
            if(b!=null && b){
                request.getSession().setAttribute("_TORREREX_SESSAO", null);
                setUrl("/licencainfo.jsp");
            }else{
                setUrl("/matricula/detalhe.jsf");
            }
        }else{
            // Any other role id is refused, and the session object prepared by checkMatricula is
            // removed.
            setMensagem("O perfil do usuÃ¡rio nÃ£o tem permissÃ£o para acessar o GMoodle a partir do Moodle ");
            request.getSession().setAttribute("_TORREREX_SESSAO", null);
            setFalha(true);
        }
        return true;
    }

    

	/**
	 * When no default connection is configured, dataBase keeps its initial 10.
	 */
	public void initConf() throws Exception{
        ConfGeralBean confGeral= new ConfGeralBean(getRequest());
        if(confGeral.getConexaoPadrao()!=null){
            setDataBase(confGeral.getConexaoPadrao());
        }
    }

    /**
     * Returns the smallest role id the user holds at context level 10. MIN over no rows yields one
     * row holding SQL NULL, which getInt reads as 0, so 0 means no role. Query errors are printed
     * and also give 0.
     */
    private int getPerfilContextoSistema(GmoodlePortal portal,int dataBase,Long user) throws Exception{
        int r=0;
        Connection con=null;
        java.sql.Statement stm=null;
        java.sql.ResultSet rst=null;
        String sql="SELECT MIN(rs.roleid) FROM mdl_role_assignments rs"
        +" INNER JOIN mdl_context e ON rs.contextid=e.id"
        +" WHERE e.contextlevel=10 AND rs.userid="+user;
        try{
            con=FabricaConexaoSQL.getConexao(portal);
            stm=con.createStatement();
            rst=stm.executeQuery(sql);
            if(rst.next()){
                r=rst.getInt(1);
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(rst!=null){
                rst.close();
            }
            if(stm!=null){
                stm.close();
            }
            if(con!=null){
                con.close();
            }
        }
        return r;
    }

    /**
     * Same lookup at context level 40. When a role is found, it also loads the user's categories
     * and all categories on the same Statement before anything is closed. Any failure, including
     * in those loads, resets the result to 0, so checkMatricula falls through to the course path.
     */
    private int getPerfilContextoCursoCat(GmoodlePortal portal,int dataBase,Long user) throws Exception{
        int r=0;
        Connection con=null;
        java.sql.Statement stm=null;
        java.sql.ResultSet rst=null;
        try{
            con=FabricaConexaoSQL.getConexao(portal);
            stm=con.createStatement();

            String sql="SELECT MIN(rs.roleid) FROM mdl_role_assignments rs"
            +" INNER JOIN mdl_context e ON rs.contextid=e.id"
            +" WHERE e.contextlevel=40 AND rs.userid="+user;
            rst=stm.executeQuery(sql);
            if(rst.next()){
                r=rst.getInt(1);
            }
            if(r>0){
                // Under JDBC, running another query on stm closes rst, and the later close of rst
                // in finally has no further effect.
                setCategorias(this.getCategorias(stm, user));
                setTodasCategorias(this.getTodasCategorias(stm, portal.getId()));
            }
        }catch(Exception e){
            r=0;
            e.printStackTrace();
        }finally{
            if(rst!=null){
                rst.close();
            }
            if(stm!=null){
                stm.close();
            }
            if(con!=null){
                con.close();
            }
        }
        return r;
    }

    /**
     * Collects the instance ids of level-40 contexts where the user has a role. There is one entry
     * per assignment, so two roles in one category give the same id twice. The Statement belongs
     * to the caller and stays open.
     */
    private List getCategorias(java.sql.Statement stm,Long user) throws Exception{
        java.sql.ResultSet rst=null;
        List l=new ArrayList();
        String sql="SELECT e.instanceid FROM mdl_role_assignments rs"
        +" INNER JOIN mdl_context e ON rs.contextid=e.id"
        +" WHERE e.contextlevel=40 "
        +" AND rs.userid="+user;
        rst=stm.executeQuery(sql);
        while(rst.next()){
            l.add(rst.getLong("instanceid"));
        }
        if(rst!=null){
            rst.close();
        }
        return l;
    }

    /**
     * Loads every category of the site. id joins the portal and category ids (portal 3, category
     * 12 gives 312), while parent keeps the raw value, so tree walks must compare idCategories,
     * not id. getLong reads a NULL parent as 0.
     */
    private List<GmoodleMdlCourseCategories> getTodasCategorias(java.sql.Statement stm,Long idportal) throws Exception{
        java.sql.ResultSet rst=null;
        List<GmoodleMdlCourseCategories> list=new ArrayList();
        String sql="SELECT id,name,parent FROM mdl_course_categories";
        rst=stm.executeQuery(sql);
        while(rst.next()){
            GmoodleMdlCourseCategories o=new GmoodleMdlCourseCategories();
            o.setIdCategories(rst.getLong("id"));
            o.setId(new Long(idportal+""+o.getIdCategories()));
            o.setName(rst.getString("name"));
            o.setParent(rst.getLong("parent"));
            list.add(o);
        }
        if(rst!=null){
            rst.close();
        }
        return list;
    }

    /**
     * Depth-first walk that appends every descendant of pai to result, recursing on each child's
     * idCategories.
     */
    private void getFilhoCategoria(List<GmoodleMdlCourseCategories> list, Long pai,List result) throws Exception{
        int cont=0;
        for(int i=0;i<list.size();i++){
            GmoodleMdlCourseCategories o=list.get(i);
            if(o.getParent().longValue()==pai.longValue()){
                result.add(o.getIdCategories());
                getFilhoCategoria(list, o.getIdCategories(), result);
            }
        }
    }

    /**
     * Returns the granted categories followed by all their descendants. E.g. categories 1 (parent
     * 0), 2 (parent 1) and 3 (parent 2) with pai [1] give [1, 2, 3]. A null pai gives null, and a
     * null list gives just a copy of pai. An id both granted and below another granted one appears
     * twice.
     */
    private List getPaiFilhoCategoria(List<GmoodleMdlCourseCategories> list, List categoriaPai) throws Exception{
        List result=new ArrayList();
        if(categoriaPai==null){
            return null;
        }
        result.addAll(categoriaPai);
        if(list==null){
            return result;
        }
        for(int i=0;i<categoriaPai.size();i++){
            Long pai=(Long) categoriaPai.get(i);
            getFilhoCategoria(list, pai, result);
        }
        return result;
    }

    /**
     * Path 10 searches with the composite id (portal 3, user 42 gives 342); path 20 queries
     * remotely with the raw id. Any other dataBase value, no match, or a remote error gives null.
     */
    private GmoodleMdlUser getUser(GmoodlePortal portal,int dataBase,HttpServletRequest request,Long user) throws Exception{
        GmoodleMdlUser r=null;
        MdlUserBean mdluser=new MdlUserBean(0);
        mdluser.setRequest(request);
        mdluser.setExecFromJsp(true);
        mdluser.initDtop();
        mdluser.setPesquisarInstancia(true);
        mdluser.getConexao();
        if(dataBase==10){
            mdluser.getDtop().setId(new Long(portal.getId()+""+user));
            List<GmoodleMdlUser> l=mdluser.search(mdluser.getDtop());
            if(l!=null && l.size()>0){
                r=l.get(0);
            }
        }else if(dataBase==20){
        	mdluser.getDtop().setIdUser(user);
            mdluser.getDtop().setId(user);
            //pesquisa remota.
            Connection con=null;
            java.sql.Statement stm=null;
            try{
                con=FabricaConexaoSQL.getConexao(portal);
                stm=con.createStatement();
                List<GmoodleMdlUser> l=mdluser.searchRemote(stm, portal, mdluser.getDtop());
                if(l!=null && l.size()>0){
                    r=l.get(0);
                }
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                if(stm!=null){
                    stm.close();
                }
                if(con!=null){
                    con.close();
                }
            }
        }
        return r;
    }

    /**
     * Checks the composite portal and user id through MdlUserBean.exist; the caller uses the
     * answer to set the operator type.
     */
    private boolean userExistInLocalDatabase(HttpServletRequest request,Long localUser) throws Exception{
        MdlUserBean mdluser=new MdlUserBean(0);
        mdluser.setExecFromJsp(true);
        mdluser.setRequest(request);
        mdluser.getConexao();
        return mdluser.exist(localUser);
    }

    /**
     * Counts first, so get(0) is reached only when at least one row exists; with several rows the
     * first is taken. On path 10 the user and course ids are prefixed by the portal id, on path 20
     * they are raw. Local errors propagate, while remote errors are printed and give null.
     */
    private GmoodleMdlRoleAssignments getMatricula(GmoodlePortal portal,int dataBase,HttpServletRequest request,Long user,Long curso) throws Exception{
        Long contarMatricula=new Long(0);
        GmoodleMdlRoleAssignments rs=null;
        MdlRoleAssignmentsBean mdlRoleAssignments=new MdlRoleAssignmentsBean(0);
        mdlRoleAssignments.setExecFromJsp(true);
        mdlRoleAssignments.setRequest(request);
        mdlRoleAssignments.initDtop();
        mdlRoleAssignments.setPesquisarInstancia(true);
        mdlRoleAssignments.getConexao();
        if(dataBase==10){
            mdlRoleAssignments.getDtop().setIdPortal(portal.getId());
            mdlRoleAssignments.getDtop().setUserid(new Long(portal.getId()+""+user));
            mdlRoleAssignments.getDtop().setCourseId(new Long(portal.getId()+""+curso));
            contarMatricula=mdlRoleAssignments.searchCount(mdlRoleAssignments.getDtop());
            if(contarMatricula!=null){
                if(contarMatricula>0){
                    mdlRoleAssignments.setList(mdlRoleAssignments.search(mdlRoleAssignments.getDtop()));
                    rs=mdlRoleAssignments.getList().get(0);
                }
            }
        }else if(dataBase==20){
            mdlRoleAssignments.getDtop().setUserid(user);
            mdlRoleAssignments.getDtop().setCourseId(curso);
            Connection con=null;
            java.sql.Statement stm=null;
            try{
                con=FabricaConexaoSQL.getConexao(portal);
                stm=con.createStatement();
                contarMatricula=mdlRoleAssignments.searchCountRemote(stm, portal, mdlRoleAssignments.getDtop());
                if(contarMatricula!=null){
                    if(contarMatricula>0){
                        mdlRoleAssignments.setList(mdlRoleAssignments.searchRemote(stm, portal, mdlRoleAssignments.getDtop()));
                        rs=mdlRoleAssignments.getList().get(0);
                    }
                }
            }catch(Exception e){
            	System.err.println("Erro conexÃ£o ao efetuar autenticaÃ§Ã£o remota");
            	e.printStackTrace();
            }finally{
                if(stm!=null){
                    stm.close();
                }
                if(con!=null){
                    con.close();
                }
            }
        }

        return rs;
    }

    /**
     * Returns the course ids of all the user's role assignments, skipping assignments without a
     * course. It never returns null: nothing found, or a failed remote query, gives an empty list.
     */
    private List getListIdCursoMatriculado(HttpServletRequest request,int dataBase,GmoodlePortal portal,Long user) throws Exception{

        MdlRoleAssignmentsBean mdlRoleAssignments=new MdlRoleAssignmentsBean(0);
        mdlRoleAssignments.setExecFromJsp(true);
        mdlRoleAssignments.setRequest(request);
        mdlRoleAssignments.setDtop(new GmoodleMdlRoleAssignmentsDTOP());
        mdlRoleAssignments.setPesquisarInstancia(true);
        mdlRoleAssignments.getConexao();
        if(dataBase==10){
            mdlRoleAssignments.getDtop().setIdPortal(portal.getId());
            mdlRoleAssignments.getDtop().setUserId(new Long(portal.getId()+""+user));
            mdlRoleAssignments.setList(mdlRoleAssignments.search(mdlRoleAssignments.getDtop()));
        }else if(dataBase==20){
            mdlRoleAssignments.getDtop().setUserId(user);
            Connection con=null;
            java.sql.Statement stm=null;
            try{
                con=FabricaConexaoSQL.getConexao(portal);
                stm=con.createStatement();
                mdlRoleAssignments.setList(mdlRoleAssignments.searchRemote(stm, portal, mdlRoleAssignments.getDtop()));
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                if(stm!=null){
                    stm.close();
                }
                if(con!=null){
                    con.close();
                }
            }
        }
        List lm=new ArrayList();
        if(mdlRoleAssignments.getList()!=null){
            for(int i=0;i<mdlRoleAssignments.getList().size();i++){
                GmoodleMdlRoleAssignments o=mdlRoleAssignments.getList().get(i);
                if(o.getCourse()!=null && o.getCourse().getId()!=null){
                    lm.add(o.getCourse().getId());
                }
            }
            return lm;
        }
        return lm;
    }


    /**
     * Path 10 filters courses by the category ids as passed, and path 20 first applies
     * getIdRemoteByIdLocal to them. The result is never null and may be empty.
     */
    private List getListIdCursoPelaCategoria(HttpServletRequest request,int dataBase,GmoodlePortal portal,List categorias) throws Exception{

        MdlCourseBean mdlCourse=new MdlCourseBean(0);
        mdlCourse.setExecFromJsp(true);
        mdlCourse.setRequest(request);
        mdlCourse.setDtop(new GmoodleMdlCourseDTOP());
        mdlCourse.setPesquisarInstancia(true);
        mdlCourse.getConexao();
        if(dataBase==10){
            mdlCourse.getDtop().setIdPortal(portal.getId());
            mdlCourse.getDtop().setCategories(categorias);
            mdlCourse.setList(mdlCourse.search(mdlCourse.getDtop()));
        }else if(dataBase==20){
            mdlCourse.getDtop().setCategories(GmoodleUtil.getIdRemoteByIdLocal(categorias, portal.getId()));
            Connection con=null;
            java.sql.Statement stm=null;
            try{
                con=FabricaConexaoSQL.getConexao(portal);
                stm=con.createStatement();
                mdlCourse.setList(mdlCourse.searchRemote(stm, portal, mdlCourse.getDtop()));
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                if(stm!=null){
                    stm.close();
                }
                if(con!=null){
                    con.close();
                }
            }
        }
        List lm=new ArrayList();
        if(mdlCourse.getList()!=null){
            for(int i=0;i<mdlCourse.getList().size();i++){
                GmoodleMdlCourse o=mdlCourse.getList().get(i);
                lm.add(o.getId());
            }
            return lm;
        }
        return lm;
    }


    /**
     * Element 0 of the findComeFromMoodle result is the Boolean copied to RL, and element 1 the
     * course list. The course and portal beans are published only when that flag is false; RL is
     * always written.
     */
    private void getPortalDetalhe(HttpServletRequest request,int dataBase,PortalBean portalb) throws Exception{

        List l=portalb.findComeFromMoodle(request,dataBase);
        Boolean b=(Boolean) l.get(0);

        MdlCourseBean mdlCourse=new MdlCourseBean(0);
        mdlCourse.setExecFromJsp(true);
        mdlCourse.setRequest(request);
        mdlCourse.setDataBase(dataBase);
        mdlCourse.initDtop();
        mdlCourse.initDto();
        mdlCourse.setList((List) l.get(1));

        if(b!=null && !b){
            request.setAttribute("mdlCourse", mdlCourse);
            portalb.setAutorizacao(new PrivilegioBean(request).getPortal());
            request.setAttribute("portal", portalb);
        }
        request.setAttribute("RL", b);
    }

    /**
     * Loads the course's groups and publishes the bean as mdlGroups. getCursoDetalhe reads that
     * attribute, so this method must run first.
     */
    private void getGrupoLista(HttpServletRequest request,int dataBase,GmoodlePortal portal,Long curso) throws Exception{

        MdlGroupsBean mdlGroups=new MdlGroupsBean(0);
        mdlGroups.setExecFromJsp(true);
        mdlGroups.setRequest(request);
        mdlGroups.setDataBase(dataBase);
        mdlGroups.initDtop();
        mdlGroups.setPesquisarInstancia(true);
        mdlGroups.getConexao();
        if(dataBase==10){
            mdlGroups.getDtop().setIdPortal(portal.getId());
            mdlGroups.getDtop().setCourseid(new Long(portal.getId()+""+curso));
            mdlGroups.setList(mdlGroups.search(mdlGroups.getDtop()));
        }else if(dataBase==20){
            mdlGroups.getDtop().setCourseid(curso);
            Connection con=null;
            java.sql.Statement stm=null;
            try{
                con=FabricaConexaoSQL.getConexao(portal);
                stm=con.createStatement();
                mdlGroups.setList(mdlGroups.searchRemote(stm, portal, mdlGroups.getDtop()));
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                if(stm!=null){
                    stm.close();
                }
                if(con!=null){
                    con.close();
                }
            }
        }
        // initItem runs after the list is loaded, on both paths and also when the remote query
        // failed.
        mdlGroups.initItem();
        request.setAttribute("mdlGroups", mdlGroups);

    }

    /**
     * The count seeds pagination before the list is fetched. On path 10 the course id is
     * portal-prefixed, on path 20 it is raw.
     */
    private void getMatriculaLista(HttpServletRequest request,int dataBase,GmoodlePortal portal,Long curso) throws Exception{

        MdlRoleAssignmentsBean mdlRoleAssignments=new MdlRoleAssignmentsBean(0);
        mdlRoleAssignments.setExecFromJsp(true);
        mdlRoleAssignments.setRequest(request);
        mdlRoleAssignments.initDtop();
        mdlRoleAssignments.setDataBase(dataBase);
        mdlRoleAssignments.setPesquisarInstancia(true);
        mdlRoleAssignments.getConexao();
        mdlRoleAssignments.setAcesso(0); // acesso pelo moodle nÃ£o precisa ter permissÃ£o.
        if(dataBase==10){
            mdlRoleAssignments.getDtop().setIdPortal(portal.getId());
            mdlRoleAssignments.getDtop().setCourseId(new Long(portal.getId()+""+curso));
            mdlRoleAssignments.getPaginacao().initDb(mdlRoleAssignments.searchCount(mdlRoleAssignments.getDtop()));
            mdlRoleAssignments.setList(mdlRoleAssignments.search(mdlRoleAssignments.getDtop()));
        }else if(dataBase==20){
            mdlRoleAssignments.getDtop().setCourseId(curso);
            Connection con=null;
            java.sql.Statement stm=null;
            try{
                con=FabricaConexaoSQL.getConexao(portal);
                stm=con.createStatement();
                mdlRoleAssignments.getPaginacao().initDb(mdlRoleAssignments.searchCountRemote(stm, portal, mdlRoleAssignments.getDtop()));
                mdlRoleAssignments.setList(mdlRoleAssignments.searchRemote(stm, portal, mdlRoleAssignments.getDtop()));
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                if(stm!=null){
                    stm.close();
                }
                if(con!=null){
                    con.close();
                }
            }
        }
        // Resets the filter after loading, so the published bean carries the list but an empty
        // filter.
        mdlRoleAssignments.initDtop();
        request.setAttribute("mdlRoleAssignments", mdlRoleAssignments);
    }

    /**
     * Reads the siteadmins config row of the portal and compares each entry of its value, parsed
     * as a long, with the raw iduser. A non-numeric entry throws; the exception propagates on path
     * 10, while path 20 catches it and answers false unless a match came before it.
     */
    private boolean isSiteAdmin(HttpServletRequest request,int dataBase,GmoodlePortal portal,Long iduser) throws Exception{
        boolean r=false;
        GMdlConfigBean mdlConfig=new GMdlConfigBean(0);
        mdlConfig.setRequest(request);
        mdlConfig.getConexao();
        mdlConfig.setDtop(new GmoodleMdlConfigDTOP());
        mdlConfig.getDtop().setIdPortal(portal.getId());
        mdlConfig.getDtop().setName("siteadmins");
        if(dataBase==10){
            mdlConfig.setList(mdlConfig.search(mdlConfig.getDtop()));
            if(mdlConfig.getList()!=null && mdlConfig.getList().size()>0){
            	mdlConfig.setDto(mdlConfig.getList().get(0));
                if(mdlConfig.getDto()!=null){
                    if(Param.temValor(mdlConfig.getDto().getValue())){
                        List lparam=Param.convertStringToList(mdlConfig.getDto().getValue());
                        for(int i=0; i<lparam.size(); i++){
                            Long v=new Long(lparam.get(i).toString()) ;
                            if(iduser.longValue()==v.longValue()){
                                r=true;
                                break;
                            }
                        }
                    }
                }
            }
        }else if(dataBase==20){
            Connection con=null;
            java.sql.Statement stm=null;
            try{
                con=FabricaConexaoSQL.getConexao(portal);
                stm=con.createStatement();
                mdlConfig.setList(mdlConfig.searchRemote(stm, portal, mdlConfig.getDtop()));
                if(mdlConfig.getList()!=null && mdlConfig.getList().size()>0){
                	mdlConfig.setDto(mdlConfig.getList().get(0));
                    if(mdlConfig.getDto()!=null){
                        if(Param.temValor(mdlConfig.getDto().getValue())){
                            List lparam=Param.convertStringToList(mdlConfig.getDto().getValue());
                            for(int i=0; i<lparam.size(); i++){
                                Long v=new Long(lparam.get(i).toString()) ;
                                if(iduser.longValue()==v.longValue()){
                                    r=true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                if(stm!=null){
                    stm.close();
                }
                if(con!=null){
                    con.close();
                }
            }
        }
        return r;
    }

    /**
     * Element 0 of the findComeFromMoodle result is the RL flag, and element 1 the course. The
     * mdlGroups attribute is read without a null test, so getGrupoLista must have run. The course
     * bean is published only when the flag is false.
     */
    private void getCursoDetalhe(HttpServletRequest request,int dataBase,GmoodlePortal portal,Long curso) throws Exception{
        MdlCourseBean mdlCourse=new MdlCourseBean(0);
        mdlCourse.setExecFromJsp(true);
        mdlCourse.setDataBase(dataBase);
        mdlCourse.setRequest(request);
        mdlCourse.initDto();
        mdlCourse.initDtop();

        List l=mdlCourse.findComeFromMoodle(request, portal, curso);
        Boolean b=(Boolean) l.get(0);
        mdlCourse.setDto((GmoodleMdlCourse) l.get(1));

        if(mdlCourse.getDto()!=null){
            mdlCourse.initDtoCollection();
        }
        MdlGroupsBean mdlGroups=(MdlGroupsBean) request.getAttribute("mdlGroups");
        if(mdlGroups.getList()!=null && mdlGroups.getList().size()>0){
            mdlCourse.setExisteGrupo(true);
        }

        if(b!=null && !b){
            request.setAttribute("mdlCourse", mdlCourse);
        }
        request.setAttribute("RL", b);
    }

    /**
     * Same pattern for the user's enrolment. When the flag is false, this bean replaces the
     * mdlRoleAssignments attribute set by getMatriculaLista, and a course sections bean with
     * course privileges is published too.
     */
    private void getMatriculaDetalhe(HttpServletRequest request,int dataBase,GmoodlePortal portal,Long curso,Long user) throws Exception{
        MdlRoleAssignmentsBean mdlRoleAssignments=new MdlRoleAssignmentsBean(0);
        mdlRoleAssignments.setExecFromJsp(true);
        mdlRoleAssignments.setDataBase(dataBase);
        mdlRoleAssignments.setRequest(request);
        mdlRoleAssignments.initDto();
        mdlRoleAssignments.initDtop();
        mdlRoleAssignments.getConexao();

        List l=mdlRoleAssignments.findComeFromMoodle(request, portal, curso,user);
        Boolean b=(Boolean) l.get(0);
        mdlRoleAssignments.setDto((GmoodleMdlRoleAssignments) l.get(1));

        if(b!=null && !b){
            mdlRoleAssignments.setRequest(request);
            mdlRoleAssignments.setExecFromJsp(true);
            request.setAttribute("mdlRoleAssignments", mdlRoleAssignments);

            MdlCourseSectionsBean mdlCourseSections=new MdlCourseSectionsBean(0);
            mdlCourseSections.setExecFromJsp(true);
            mdlCourseSections.setRequest(request);
            mdlCourseSections.setAutorizacao(new PrivilegioBean(request).getCourse());
            mdlCourseSections.initDto();
            mdlCourseSections.initDtop();
            request.setAttribute("mdlCourseSections", mdlCourseSections);
        }
        request.setAttribute("RL", b);
    }

    /**
     * Loads grade items, then the user's grades, and attaches a map from grade item id to grade
     * onto the mdlRoleAssignments bean already in the request.
     */
    private void getAvaliacao(HttpServletRequest request,int dataBase,GmoodlePortal portal,Long curso,Long user) throws Exception{
        MdlGradeItemsBean mdlGradeItems=new MdlGradeItemsBean(0);
        mdlGradeItems.setExecFromJsp(true);
        mdlGradeItems.setRequest(request);
        mdlGradeItems.initDtop();
        mdlGradeItems.initDto();
        mdlGradeItems.getConexao();
        mdlGradeItems.setDataBase(dataBase);
        mdlGradeItems.getDtop().setIdPortal(portal.getId());
        if(dataBase==10){
            mdlGradeItems.getDtop().setCourse(new Long(portal.getId()+""+curso));
        }else if(dataBase==20){
            mdlGradeItems.getDtop().setCourse(curso);
        }
        mdlGradeItems.setPesquisarInstancia(true);
        mdlGradeItems.pesquisar();
        if(mdlGradeItems.getList()!=null){
            // Items are reordered by GMdlGradeItemsBean.ordenarNotaFinal before being published.
            mdlGradeItems.setList(GMdlGradeItemsBean.ordenarNotaFinal(mdlGradeItems.getList()));
        }
        request.setAttribute("mdlGradeItems", mdlGradeItems);

        MdlGradeBean mdlGrade=new MdlGradeBean(0);
        mdlGrade.setExecFromJsp(true);
        mdlGrade.setRequest(request);
        mdlGrade.initDtop();
        mdlGrade.initDto();
        mdlGrade.getConexao();
        mdlGrade.setDataBase(dataBase);
        mdlGrade.getDtop().setIdPortal(portal.getId());
        if(dataBase==10){
            mdlGrade.getDtop().setCourse(new Long(portal.getId()+""+curso));
            mdlGrade.getDtop().setUserid(new Long(portal.getId()+""+user));
        }else if(dataBase==20){
            mdlGrade.getDtop().setCourse(curso);
            mdlGrade.getDtop().setUserid(user);
        }
        mdlGrade.setPesquisarInstancia(true);

        // Path 10, and path 20 for versions 1.9 and later, use pesquisar; older remote versions
        // are queried once per grade item.
        if(dataBase==10){
            mdlGrade.pesquisar();
        }else if(dataBase==20) {
        	
        	if(ChaveTree.getOrdem(portal.getVersao())>=ChaveTree.getOrdem("1.9")) {
        		mdlGrade.pesquisar();
        	}else {
                List<GmoodleMdlGradeGrades> listGrade=new ArrayList();
                Connection con=null;
                java.sql.Statement stm=null;
                if(mdlGradeItems.getList()!=null){
                    try{
                        con=FabricaConexaoSQL.getConexao(portal);
                        stm=con.createStatement();
                        for(int i=0;i<mdlGradeItems.getList().size();i++){
                            GmoodleMdlGradeItems o=mdlGradeItems.getList().get(i);
                            // Item filters are set for one query and cleared afterwards, so no
                            // item's filter remains on the bean. If a query fails midway, the
                            // grades gathered so far are kept.
                            mdlGrade.getDtop().setItemid(o.getIdItem());
                            mdlGrade.getDtop().setModulo(o.getItemmodule());
                            mdlGrade.getDtop().setItemInstance(o.getIteminstance());
                            listGrade.addAll(mdlGrade.searchRemote(stm, portal, mdlGrade.getDtop()));
                            mdlGrade.getDtop().setItemid(null);
                            mdlGrade.getDtop().setModulo(null);
                            mdlGrade.getDtop().setItemInstance(null);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }finally{
                        if(stm!=null){
                            stm.close();
                        }
                        if(con!=null){
                            con.close();
                        }
                    }
                }
                // Placed even when empty, so the map below is built from an empty list rather than
                // from a stale one.
                mdlGrade.setList(listGrade);
				
			}
		}
        List<GmoodleMdlGradeGrades> list=mdlGrade.getList();
        // Keyed by grade item id; a later grade for the same item replaces an earlier one.
        Map<Long,GmoodleMdlGradeGrades> mgrade=new HashMap();
        if(list!=null){
            for(int i=0; i<list.size(); i++){
                GmoodleMdlGradeGrades o=list.get(i);
                mgrade.put(o.getItemid().getIdItem(), o);
            }
        }
        // Needs the attribute from getMatriculaLista or getMatriculaDetalhe, so this method must
        // run after both.
        MdlRoleAssignmentsBean mdlRoleAssignments=(MdlRoleAssignmentsBean) request.getAttribute("mdlRoleAssignments");
        mdlRoleAssignments.setMgrade(mgrade);
        request.setAttribute("mdlRoleAssignments", mdlRoleAssignments);
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    public Long getIduser() {
        return iduser;
    }

    public void setIduser(Long iduser) {
        this.iduser = iduser;
    }

    public Long getIdcurso() {
        return idcurso;
    }

    public void setIdcurso(Long idcurso) {
        this.idcurso = idcurso;
    }

    public Long getIdportal() {
        return idportal;
    }

    public void setIdportal(Long idportal) {
        this.idportal = idportal;
    }

    public GmoodleMdlRoleAssignments getRs() {
        return rs;
    }

    public void setRs(GmoodleMdlRoleAssignments rs) {
        this.rs = rs;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    /**
     * True once any step has failed; read it after construction together with getMensagem.
     */
    public boolean isFalha() {
        return falha;
    }

    public void setFalha(boolean falha) {
        this.falha = falha;
    }

    public int getPerfil() {
        return perfil;
    }

    public void setPerfil(int perfil) {
        this.perfil = perfil;
    }

    /**
     * May differ from the configured default after checkMatricula switches paths.
     */
    public int getDataBase() {
        return dataBase;
    }

    public void setDataBase(int dataBase) {
        this.dataBase = dataBase;
    }

    /**
     * Null when a step failed before processPerfil or the role was refused.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List getCategorias() {
        return categorias;
    }

    public void setCategorias(List categorias) {
        this.categorias = categorias;
    }

    public List getCourses() {
        return courses;
    }

    public void setCourses(List courses) {
        this.courses = courses;
    }

    public List<GmoodleMdlCourseCategories> getTodasCategorias() {
        return todasCategorias;
    }

    public void setTodasCategorias(List<GmoodleMdlCourseCategories> todasCategorias) {
        this.todasCategorias = todasCategorias;
    }
}
